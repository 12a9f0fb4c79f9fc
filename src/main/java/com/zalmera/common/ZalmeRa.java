/*
 * Mod entry point: the constructor registers the COMMON config, puts a spawn-check listener on the
 * game bus and the nested handler class on the mod bus. The handler first registers two entity
 * types into static fields, then at common setup gives every biome a CE entry beside each zombie
 * and zombie pigman monster entry. Setup reads the fields the registry event filled, so that event
 * must run first.
 */
package com.zalmera.common;

import java.util.ArrayList;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("zalmera")
public class ZalmeRa {
	private static final Logger LOGGER = LogManager.getLogger();

	public ZalmeRa() {
		ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ConfigHandler.COMMON_SPEC);
		// An instance is registered here, so its non-static handlers get events; the class below
		// is registered as a class, so only its static handlers do.
		MinecraftForge.EVENT_BUS.register(new CheckSpawnEvent());
		FMLJavaModLoadingContext.get().getModEventBus().register(RegistryEvents.class);
	}

	public static Logger getLogger() {
		return LOGGER;
	}

	public static class RegistryEvents {
		public static EntityType<CEZombieEntity> CEZOMBIE = ModNull._null();
		public static EntityType<CEPigZombieEntity> CEPIGZOMBIE = ModNull._null();

		@SubscribeEvent
		public static void onEntityTypesRegistry(RegistryEvent.Register<EntityType<?>> event) {
			// The box is 0.6 wide and 1.95 tall; the tests expect a giant at scale 3.0 to stand
			// 1.95 × 3 = 5.85.
			CEZOMBIE = EntityType.Builder.<CEZombieEntity>func_220322_a(CEZombieEntity::new, EntityClassification.MONSTER).func_220321_a(0.6F, 1.95F).func_206830_a("cezombie");
			CEZOMBIE.setRegistryName("zalmera", "cezombie");
			CEPIGZOMBIE = EntityType.Builder.<CEPigZombieEntity>func_220322_a(CEPigZombieEntity::new, EntityClassification.MONSTER).func_220321_a(0.6F, 1.95F).func_206830_a("cepigzombie");
			CEPIGZOMBIE.setRegistryName("zalmera", "cepigzombie");
			event.getRegistry().registerAll(CEZOMBIE, CEPIGZOMBIE);
		}

		// Adds each CE type beside its vanilla one, with its weight and group sizes.
		@SubscribeEvent
		public static void onCommonSetup(FMLCommonSetupEvent event) {
			for (Biome biome : ForgeRegistries.BIOMES.getValues()) {
				// Loops over a copy because the loop appends to this same list; the copy also
				// keeps the new CE entries from being matched again.
				for (Biome.SpawnListEntry entry : new ArrayList<>(biome.func_76747_a(EntityClassification.MONSTER))) {
					EntityType<?> type = entry.field_200702_b == EntityType.field_200725_aD ? CEZOMBIE : entry.field_200702_b == EntityType.field_200785_Y ? CEPIGZOMBIE : null;
					if (type != null) {
						// Weight and group sizes are copied as they are, so a zombie entry of 95,
						// 4, 4 gains a CE entry of 95, 4, 4; a second setup pass would add a
						// second copy.
						biome.func_76747_a(EntityClassification.MONSTER).add(new Biome.SpawnListEntry(type, entry.field_76292_a, entry.field_76301_c, entry.field_76299_d));
					}
				}
			}
		}
	}
}
