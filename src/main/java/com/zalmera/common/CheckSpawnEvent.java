/*
 * Decides spawns for Forge's LivingSpawnEvent.CheckSpawn. Zombies are denied when vanilla zombie
 * spawns are disabled, CEZombieEntity and CEPigZombieEntity are allowed, and everything else gets
 * DEFAULT. The result is both set on the event and returned.
 */
package com.zalmera.common;

import net.minecraft.entity.Entity;
import net.minecraft.entity.monster.ZombieEntity;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class CheckSpawnEvent {
    @SubscribeEvent
    public Event.Result onCheckSpawnEvent(LivingSpawnEvent.CheckSpawn event) {
        Event.Result result = Event.Result.DEFAULT;

        Entity e = event.getEntity();
        if (e instanceof ZombieEntity) {
            if (!ConfigHandler.CommonConfig.allowVanillaZombieSpawns()) {
                ZalmeRa.getLogger().debug("DENYing vanilla zombie spawn {}/{}/{}", e.field_70165_t, e.field_70163_u, e.field_70161_v);
                result = Event.Result.DENY;
            }
        }
        // This check comes after the ZombieEntity test, so a CEZombieEntity, which also passes
        // that test, ends on ALLOW even when vanilla spawns are off.
        if (e instanceof CEZombieEntity) {
            ZalmeRa.getLogger().debug("Spawning CEZombieEntity {}/{}/{}", e.field_70165_t, e.field_70163_u, e.field_70161_v);
            result = Event.Result.ALLOW;
        }
        if (e instanceof CEPigZombieEntity) {
            ZalmeRa.getLogger().debug("Spawning CEPigZombieEntity {}/{}/{}", e.field_70165_t, e.field_70163_u, e.field_70161_v);
            result = Event.Result.ALLOW;
        }

        event.setResult(result);

        return result;
    }
}
