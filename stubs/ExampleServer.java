// Stand-in for Forge and the game: starts the mod (as the tests do too), then runs one spawn pass.
package com.zalmera.common;

import java.nio.file.Paths;
import java.util.TreeSet;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import net.minecraft.block.*;
import net.minecraft.entity.*;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.*;

public class ExampleServer {
	static IForgeRegistry<EntityType<?>> start(Biome... biomes) {
		new ZalmeRa();
		// A missing config file is read as nothing here, so the config stays empty, whereas Forge
		// creates the file.
		ModLoadingContext.get().configs.forEach((type, spec) -> spec.setConfig(new TomlParser().parse(Paths.get("config/zalmera-" + type.name().toLowerCase() + ".toml"), FileNotFoundAction.READ_NOTHING)));
		ForgeRegistries.BIOMES.registerAll(biomes);
		IForgeRegistry<EntityType<?>> types = new IForgeRegistry<>();
		FMLJavaModLoadingContext.get().getModEventBus().post(new RegistryEvent.Register<>(types));
		FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
		return types;
	}

	public static void main(String[] args) {
		Biome biome = new Biome();
		biome.func_76747_a(EntityClassification.MONSTER).add(new Biome.SpawnListEntry(EntityType.field_200725_aD, 95, 4, 4));
		start(biome);
		World world = new World();
		world.skylightSubtracted = 11;
		for (int cell = 0; cell < 81; cell++) {
			world.func_175656_a(new BlockPos(cell % 9, 63, cell / 9), new BlockState(Blocks.field_150349_c));
		}
		world.func_175656_a(new BlockPos(0, 64, 0), new BlockState(new TorchBlock()));
		for (Biome.SpawnListEntry entry : biome.func_76747_a(EntityClassification.MONSTER)) {
			int spawned = 0, giants = 0;
			TreeSet<Double> attackDamage = new TreeSet<>();
			for (int cell = 0; cell < 81; cell++) {
				CreatureEntity entity = (CreatureEntity) entry.field_200702_b.func_200721_a(world);
				entity.field_70165_t = cell % 9 + 0.5;
				entity.field_70163_u = 64;
				entity.field_70161_v = cell / 9 + 0.5;
				LivingSpawnEvent.CheckSpawn event = new LivingSpawnEvent.CheckSpawn(entity, world, entity.field_70165_t, 64, entity.field_70161_v, SpawnReason.NATURAL);
				MinecraftForge.EVENT_BUS.post(event);
				// ALLOW spawns outright and DEFAULT defers to func_213380_a alone; the game's own
				// spawner also checks that the mob has room.
				if (event.result == Event.Result.ALLOW || event.result == Event.Result.DEFAULT && entity.func_213380_a(world, SpawnReason.NATURAL)) {
					world.func_217376_c(entity);
					spawned++;
					if (entity instanceof CEZombieEntity) {
						giants += ((CEZombieEntity) entity).isGiant() ? 1 : 0;
						attackDamage.add(entity.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e());
					}
				}
			}
			System.out.println(entry.field_200702_b.getRegistryName() + ": " + spawned + " of 81 spawned" + (attackDamage.isEmpty() ? "" : ", " + giants + " giants, attack damage " + attackDamage));
		}
	}
}
