/*
 * Declares the COMMON options on one shared builder, each with a default and, for numbers, an
 * allowed range, then builds them into the spec the mod registers. The nested class gives each
 * option a static getter that reads the live value on every call, so callers see whichever config
 * was loaded last.
 */
package com.zalmera.common;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.*;

// The mod's COMMON config, config/zalmera-common.toml.
public class ConfigHandler {
	private static final Builder BUILDER = new Builder();
	private static final DoubleValue TORCH_NO_SPAWN_RADIUS = BUILDER.comment("CE zombies spawn no nearer to a torch than this (0: off)").defineInRange("torchNoSpawnRadius", 4.0, 0.0, 16.0);
	private static final BooleanValue ALLOW_GIANT_CE_ZOMBIE_SPAWNS = BUILDER.comment("Giant CE zombies spawn").define("allowGiantCEZombieSpawns", true);
	/**
	 * The minimum of 1 keeps "1 time in this many" meaningful; the tests expect an entry outside
	 * the range, such as 0, to read back as the default 25.
	 */
	private static final IntValue GIANT_CE_ZOMBIE_SPAWN_FACTOR = BUILDER.comment("A CE zombie is a giant 1 time in this many").defineInRange("giantCEZombieSpawnFactor", 25, 1, 1000);
	private static final DoubleValue GIANT_CE_ZOMBIE_SCALE = BUILDER.comment("Size of a giant CE zombie").defineInRange("giantCEZombieScale", 2.0, 1.0, 8.0);
	private static final BooleanValue ATTACK_VILLAGERS = BUILDER.comment("CE zombies attack villagers").define("attackVillagers", true);
	private static final BooleanValue ATTACK_PIGS = BUILDER.comment("CE zombies attack pigs").define("attackPigs", false);
	private static final DoubleValue ATTACK_DAMAGE = BUILDER.comment("CE zombie attack damage; giants do 3 more").defineInRange("attackDamage", 3.0, 0.0, 100.0);
	private static final BooleanValue NIGHT_SPAWN_ONLY = BUILDER.comment("CE zombies spawn only in the dark and burn by day").define("nightSpawnOnly", true);
	private static final BooleanValue ALLOW_VANILLA_ZOMBIE_SPAWNS = BUILDER.comment("Vanilla zombies spawn").define("allowVanillaZombieSpawns", false);
	/**
	 * Must stay below every define call: static fields initialise top to bottom, and an option
	 * defined after build() would not be in this spec.
	 */
	public static final ForgeConfigSpec COMMON_SPEC = BUILDER.build();

	public static class CommonConfig {
		/**
		 * Each getter calls get() when it is used instead of caching, so a reloaded config takes
		 * effect for later calls.
		 */
		public static double getTorchNoSpawnRadius() {
			return TORCH_NO_SPAWN_RADIUS.get();
		}

		public static boolean allowGiantCEZombieSpawns() {
			return ALLOW_GIANT_CE_ZOMBIE_SPAWNS.get();
		}

		public static int getGiantCEZombieSpawnFactor() {
			return GIANT_CE_ZOMBIE_SPAWN_FACTOR.get();
		}

		public static double getGiantCEZombieScale() {
			return GIANT_CE_ZOMBIE_SCALE.get();
		}

		public static boolean getAttackVillagers() {
			return ATTACK_VILLAGERS.get();
		}

		public static boolean getAttackPigs() {
			return ATTACK_PIGS.get();
		}

		public static double getAttackDamage() {
			return ATTACK_DAMAGE.get();
		}

		public static boolean getNightSpawnOnly() {
			return NIGHT_SPAWN_ONLY.get();
		}

		public static boolean allowVanillaZombieSpawns() {
			return ALLOW_VANILLA_ZOMBIE_SPAWNS.get();
		}
	}
}
