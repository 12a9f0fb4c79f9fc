/*
 * Tests that start the mod once against a biome holding a vanilla zombie and a zombie pigman
 * entry, then check what it registers and how CE zombies spawn, target, burn, grow and drop. Each
 * test loads a config from a TOML string before making a zombie whose later random rolls are
 * fixed, so results repeat. JUnit builds a new instance per test, so each test gets its own world,
 * while the config and the biome are shared.
 */
package com.zalmera.common;

import static com.zalmera.common.ZalmeRa.RegistryEvents.*;
import static net.minecraft.entity.EntityClassification.MONSTER;
import static net.minecraft.inventory.EquipmentSlotType.*;
import static net.minecraftforge.eventbus.api.Event.Result.*;
import static org.junit.Assert.*;

import java.util.*;

import com.electronwill.nightconfig.toml.TomlParser;
import net.minecraft.block.*;
import net.minecraft.entity.*;
import net.minecraft.entity.ai.goal.*;
import net.minecraft.entity.effect.*;
import net.minecraft.entity.monster.*;
import net.minecraft.entity.passive.*;
import net.minecraft.item.*;
import net.minecraft.nbt.*;
import net.minecraft.util.*;
import net.minecraft.util.math.*;
import net.minecraft.world.*;
import net.minecraft.world.biome.*;
import net.minecraftforge.common.*;
import net.minecraftforge.event.entity.living.*;
import net.minecraftforge.fml.*;
import net.minecraftforge.fml.config.*;
import net.minecraftforge.registries.*;
import org.junit.*;

public class ZalmeRaTest {
	static final Biome ZOMBIES = new Biome();
	static IForgeRegistry<EntityType<?>> types;
	final World world = new World();

	@BeforeClass
	public static void startMod() {
		ZOMBIES.func_76747_a(MONSTER).add(new Biome.SpawnListEntry(EntityType.field_200725_aD, 95, 4, 4));
		ZOMBIES.func_76747_a(MONSTER).add(new Biome.SpawnListEntry(EntityType.field_200785_Y, 15, 2, 4));
		types = ExampleServer.start(ZOMBIES);
	}

	// A zombie at 0/0/0 under this config, rolling high: floats are 0.04.
	CEZombieEntity zombie(String toml) {
		// Swaps in a config parsed from the string before the zombie is built; keys the string
		// leaves out read as defaults, which is why zombie("") restores default behaviour.
		ModLoadingContext.get().configs.get(ModConfig.Type.COMMON).setConfig(new TomlParser().parse(toml));
		CEZombieEntity zombie = CEZOMBIE.func_200721_a(world);
		// Assigned only after the type has created the zombie, so rolls made during construction
		// still use the original generator.
		zombie.field_70146_Z = new Random() {
			public int nextInt(int bound) { return bound - 1; }
			public float nextFloat() { return 0.04F; }
		};
		return zombie;
	}

	Object check(Entity entity) {
		// Posts a natural spawn check at 0/0/0 and returns the result the listeners left: ALLOW,
		// DENY or DEFAULT.
		LivingSpawnEvent.CheckSpawn event = new LivingSpawnEvent.CheckSpawn(entity, world, 0, 0, 0, SpawnReason.NATURAL);
		MinecraftForge.EVENT_BUS.post(event);
		return event.result;
	}

	boolean canSpawn(String toml, int y, Block block) {
		// Sets one block in the column at x 0, z 0; blocks set by earlier calls stay for the rest
		// of the test.
		world.func_175656_a(new BlockPos(0, y, 0), new BlockState(block));
		return zombie(toml).func_213380_a(world, SpawnReason.NATURAL);
	}

	@Test
	public void start() {
		assertEquals(Arrays.asList(CEZOMBIE, CEPIGZOMBIE), types.getValues());
		String entries = "";
		for (Biome.SpawnListEntry entry : ZOMBIES.func_76747_a(MONSTER)) {
			entries += entry.field_200702_b.getRegistryName() + " " + entry.field_76292_a + " " + entry.field_76301_c + " " + entry.field_76299_d + ", ";
		}
		assertEquals("minecraft:zombie 95 4 4, minecraft:zombie_pigman 15 2 4, zalmera:cezombie 95 4 4, zalmera:cepigzombie 15 2 4, ", entries);
	}

	@Test
	public void spawnCheck() {
		zombie("allowVanillaZombieSpawns = true");
		// The first call only loads a config: with vanilla spawns allowed, a vanilla zombie is
		// left at DEFAULT, while under the defaults two lines down it gets DENY.
		assertEquals(DEFAULT, check(EntityType.field_200725_aD.func_200721_a(world)));
		assertEquals(ALLOW, check(zombie("")));
		assertEquals(DENY, check(EntityType.field_200725_aD.func_200721_a(world)));
		assertEquals(ALLOW, check(CEPIGZOMBIE.func_200721_a(world)));
		// A mob the mod does not add gets no verdict.
		assertEquals(DEFAULT, check(new PigEntity(null, world)));
	}

	@Test
	public void config() {
		zombie("giantCEZombieSpawnFactor = 0");
		// 0 is below the minimum of 1, so the default 25 is read instead.
		assertEquals(25, ConfigHandler.CommonConfig.getGiantCEZombieSpawnFactor());
	}

	@Test
	public void spawnRules() {
		String anyTime = "nightSpawnOnly = false\ntorchNoSpawnRadius = 0.0";
		// The torch is 3 blocks from the spawn point, inside the default radius of 4, so only the
		// config with radius 0 lets the zombie spawn.
		world.func_175656_a(new BlockPos(3, 0, 0), new BlockState(new TorchBlock()));
		assertTrue(canSpawn(anyTime, -1, Blocks.field_150349_c));
		assertFalse(canSpawn("nightSpawnOnly = false", -1, Blocks.field_150349_c));
		assertFalse(canSpawn(anyTime, 1, Blocks.field_150355_j));
		// Adds a CE zombie at 0/0/0 so the next check has company there; clearing the entities
		// removes it, while the blocks stay.
		world.func_217376_c(zombie(""));
		assertFalse(canSpawn(anyTime, 1, Blocks.field_150350_a));
		world.entities.clear();
		assertFalse(canSpawn(anyTime, -1, Blocks.field_150350_a));

		String night = "torchNoSpawnRadius = 0.0";
		// Under the default night-only rule, darkening the sky by 11 allows a spawn, a bright sky
		// forbids it, and thunder allows it again.
		world.skylightSubtracted = 11;
		assertTrue(canSpawn(night, -1, Blocks.field_150350_a));
		world.skylightSubtracted = 0;
		assertFalse(canSpawn(night, -1, Blocks.field_150350_a));
		world.thundering = true;
		assertTrue(canSpawn(night, -1, Blocks.field_150350_a));
	}

	@Test
	public void giant() {
		// Runs once with giants on and once with them off; a factor of 1 makes every CE zombie a
		// giant when giants are allowed.
		for (boolean giants : new boolean[] {true, false}) {
			String toml = "giantCEZombieSpawnFactor = 1\ngiantCEZombieScale = 3.0\nattackDamage = 4.0\nallowGiantCEZombieSpawns = ";
			CEZombieEntity zombie = zombie(toml + giants);
			// 4.0 base damage, plus 3 for a giant: 7.
			assertEquals(giants ? 7 : 4, zombie.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e(), 0);
			// Top of the box: 1.95 for a normal zombie, 1.95 × 3.0 = 5.85 for a giant.
			assertEquals(giants ? 5.85 : 1.95, zombie.func_174813_aQ().field_72337_e, 1e-5);
			CompoundNBT saved = new CompoundNBT();
			zombie.func_213281_b(saved);
			// Loading the saved data into a zombie made under the opposite setting restores the
			// saved size, so giant status comes from the save, not the config.
			zombie = zombie(toml + !giants);
			zombie.func_70037_a(saved);
			assertEquals(giants ? 5.85 : 1.95, zombie.func_174813_aQ().field_72337_e, 1e-5);
		}
	}

	@Test
	public void targetGoals() {
		String targets = "";
		for (String toml : new String[] {"", "attackVillagers = false\nattackPigs = true"}) {
			for (Goal goal : zombie(toml).field_70715_bh.goals.keySet()) {
				if (goal instanceof NearestAttackableTargetGoal) {
					targets += ((NearestAttackableTargetGoal<?>) goal).field_75307_b.getSimpleName() + " ";
				}
			}
		}
		// The defaults target players, turtles, villagers and iron golems; the second config drops
		// villagers and adds pigs at the end.
		assertEquals("PlayerEntity TurtleEntity AbstractVillagerEntity IronGolemEntity PlayerEntity TurtleEntity IronGolemEntity PigEntity ", targets);
	}

	@Test
	public void sun() {
		CEZombieEntity zombie = zombie("");
		ItemStack helmet = new ItemStack(new Item(2));
		zombie.func_184201_a(HEAD, helmet);
		// Under a bright sky the first tick wears the helmet to damage 1 and the second breaks it,
		// leaving the empty stack and no fire yet; only the third tick, bare-headed, sets 160 fire
		// ticks.
		zombie.func_70071_h_();
		assertEquals(1, helmet.func_77952_i());
		zombie.func_70071_h_();
		assertSame(ItemStack.field_190927_a, zombie.func_184582_a(HEAD));
		assertEquals(0, zombie.fireTicks);
		zombie.func_70071_h_();
		assertEquals(160, zombie.fireTicks);
		zombie = zombie("nightSpawnOnly = false");
		zombie.func_70071_h_();
		// With night-only spawning off, the zombie does not burn.
		assertEquals(0, zombie.fireTicks);
	}

	@Test
	public void arms() {
		CEZombieEntity zombie = zombie("allowGiantCEZombieSpawns = false");
		for (LivingEntity target : Arrays.asList(new PigEntity(null, world), null)) {
			zombie.func_70624_b(target);
			zombie.func_70071_h_();
			// Its data are IS_GIANT, false here, and ARMS_RAISED.
			assertEquals(target != null, zombie.func_184212_Q().containsValue(true));
		}
	}

	@Test
	public void lightning() {
		CEZombieEntity zombie = zombie("");
		zombie.func_70077_a(new LightningBoltEntity(null, world));
		assertEquals(Arrays.asList(Arrays.asList(0.5F, true)), world.explosions);
		assertEquals(15, zombie.health, 0);
		assertEquals(160, zombie.fireTicks);
	}

	@Test
	public void death() {
		CreeperEntity charged = new CreeperEntity(null, world);
		charged.charged = true;
		// Three kills, two of them by the same charged creeper, leave exactly one drop between
		// them.
		for (CreeperEntity creeper : Arrays.asList(charged, charged, new CreeperEntity(null, world))) {
			zombie("").func_70645_a(DamageSource.func_76358_a(creeper));
		}
		assertEquals(1, world.drops.size());
		assertSame(Items.field_196186_dz, world.drops.get(0).item);
	}

	@Test
	public void spawnEquipment() {
		// Hard difficulty with every roll high gives the zombie a main-hand item.
		world.difficulty = Difficulty.HARD;
		CEZombieEntity zombie = zombie("");
		zombie.func_180481_a(new DifficultyInstance());
		assertSame(Items.field_151037_a, zombie.func_184582_a(MAINHAND).item);
	}
}
