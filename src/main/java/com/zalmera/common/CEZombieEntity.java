/*
 * Builds a config-driven zombie whose giant roll in the constructor sets both the synced IS_GIANT
 * flag and scaleFactor, and func_213305_a multiplies the base size by that factor. Saving writes
 * only the flag, and loading rebuilds scaleFactor from it. Each func_70636_d call handles sun
 * exposure and then sets ARMS_RAISED from the target's type before calling the superclass.
 * func_213380_a chooses between a light-based check and a ground-block check, after an optional
 * torch scan.
 */
package com.zalmera.common;

import javax.annotation.Nonnull;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.TorchBlock;
import net.minecraft.entity.CreatureAttribute;
import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntitySize;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.Pose;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.ai.goal.BreakBlockGoal;
import net.minecraft.entity.ai.goal.HurtByTargetGoal;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.MoveThroughVillageGoal;
import net.minecraft.entity.ai.goal.NearestAttackableTargetGoal;
import net.minecraft.entity.ai.goal.WaterAvoidingRandomWalkingGoal;
import net.minecraft.entity.ai.goal.ZombieAttackGoal;
import net.minecraft.entity.effect.LightningBoltEntity;
import net.minecraft.entity.merchant.villager.AbstractVillagerEntity;
import net.minecraft.entity.monster.CreeperEntity;
import net.minecraft.entity.monster.ZombieEntity;
import net.minecraft.entity.monster.ZombiePigmanEntity;
import net.minecraft.entity.passive.IronGolemEntity;
import net.minecraft.entity.passive.PigEntity;
import net.minecraft.entity.passive.TurtleEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.Explosion;
import net.minecraft.world.IWorld;
import net.minecraft.world.LightType;
import net.minecraft.world.World;

/**
 * Zombie variant whose size, spawn rules, targets and sun handling are driven by
 * ConfigHandler.CommonConfig. Giant status is rolled once and kept in saves.
 */
public class CEZombieEntity extends ZombieEntity {
    /**
     * Its false default is registered in func_70088_a. The constructor and func_70037_a then
     * overwrite it, and isGiant reads it back.
     */
    private static final DataParameter<Boolean> IS_GIANT = EntityDataManager.func_187226_a(CEZombieEntity.class, DataSerializers.field_187198_h);
    private static final DataParameter<Boolean> ARMS_RAISED = EntityDataManager.func_187226_a(CEZombieEntity.class, DataSerializers.field_187198_h);

    // how close a CEZombie can get to a torch before it becomes to bright to spawn
    private final double noSpawnRadius = ConfigHandler.CommonConfig.getTorchNoSpawnRadius();

    /**
     * 1.0 for a normal zombie, or the configured giant scale.
     */
    private float scaleFactor;

    /**
     * The giant roll happens once per instance here. A loaded entity keeps the roll only until
     * func_70037_a replaces IS_GIANT and scaleFactor with the saved value.
     */
    public CEZombieEntity(EntityType<? extends CEZombieEntity> type, World world) {
        super(type, world);
        // generate a giant sometimes
        if (ConfigHandler.CommonConfig.allowGiantCEZombieSpawns() &&
                this.field_70146_Z.nextInt(ConfigHandler.CommonConfig.getGiantCEZombieSpawnFactor()) == 0) {
            // A roll of 0 gives a 1-in-N chance. N below 1 makes nextInt throw.
            this.scaleFactor = (float)(ConfigHandler.CommonConfig.getGiantCEZombieScale());
            this.func_184212_Q().func_187227_b(IS_GIANT, true);
            // The attack value must be set here because func_110147_ax only ever sees IS_GIANT at
            // its false default during construction.
            this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(ConfigHandler.CommonConfig.getAttackDamage() + 3);
        } else {
            this.scaleFactor = 1.0f;
            this.func_184212_Q().func_187227_b(IS_GIANT, false);
        }

        // Called after both branches so that it works from the scaleFactor chosen above.
        this.func_213323_x_();
        this.field_70156_m = false;
    }

    public CEZombieEntity(World worldIn) {
        this(ZalmeRa.RegistryEvents.CEZOMBIE, worldIn);
    }

    public float getScaleFactor() {
        return this.scaleFactor;
    }

    @Override
    public EntitySize func_213305_a(Pose pose) {
        // scaleFactor is passed for both arguments, so width and height change by the same factor,
        // and a normal zombie keeps its base size.
        return super.func_213305_a(pose).func_220312_a(this.scaleFactor, this.scaleFactor);
    }

    /**
     * Lower numbers are higher priority in the goal selectors. The villager and pig targets depend
     * on config read only when this runs, so later config changes affect only entities created
     * afterwards.
     */
    protected void func_175456_n() {
        this.field_70714_bg.func_75776_a(2, new ZombieAttackGoal(this, 1.0, false));
        this.field_70714_bg.func_75776_a(6, new MoveThroughVillageGoal(this, 1.0, true, 4, this::func_146072_bX));
        this.field_70714_bg.func_75776_a(7, new WaterAvoidingRandomWalkingGoal(this, 1.0));
        this.field_70715_bh.func_75776_a(1, (new HurtByTargetGoal(this)).func_220794_a(ZombiePigmanEntity.class));
        this.field_70715_bh.func_75776_a(2, new NearestAttackableTargetGoal<PlayerEntity>(this, PlayerEntity.class, true));
        this.field_70715_bh.func_75776_a(5, new NearestAttackableTargetGoal<TurtleEntity>(this, TurtleEntity.class, 10, true, false, TurtleEntity.field_203029_bx));
        if (ConfigHandler.CommonConfig.getAttackVillagers()) {
            // Shares priority 3 with the iron golem target below.
            this.field_70715_bh.func_75776_a(3, new NearestAttackableTargetGoal<AbstractVillagerEntity>(this, AbstractVillagerEntity.class, true, true));
        }
        this.field_70715_bh.func_75776_a(3, new NearestAttackableTargetGoal<IronGolemEntity>(this, IronGolemEntity.class, true));
        if (ConfigHandler.CommonConfig.getAttackPigs()) {
            this.field_70715_bh.func_75776_a(4, new NearestAttackableTargetGoal<PigEntity>(this, PigEntity.class, true, true));
        }
    }

    protected void func_110147_ax() {
        super.func_110147_ax();
        // The giant bonus adds 3 on top of the configured attack damage, e.g. 4 becomes 7. This runs
        // before the giant roll, so the constructor adds it.
        if (this.isGiant()) {
            // Stronger attack for Giants (+3 over normal CEZombie)
            this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(ConfigHandler.CommonConfig.getAttackDamage() + 3);
        } else {
            this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(ConfigHandler.CommonConfig.getAttackDamage());
        }
    }

    /**
     * super must run first so the inherited parameters are registered before these two defaults.
     */
    protected void func_70088_a() {
        super.func_70088_a();
        this.func_184212_Q().func_187214_a(IS_GIANT, false);
        this.func_184212_Q().func_187214_a(ARMS_RAISED, false);
    }

    /**
     * The turtle egg and look goals are added first, then func_175456_n adds the attack, movement
     * and target goals.
     */
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(4, new AttackTurtleEggGoal(this, 1.0, 3));
        this.field_70714_bg.func_75776_a(8, new LookAtGoal(this, PlayerEntity.class, 8.0f));
        this.field_70714_bg.func_75776_a(8, new LookRandomlyGoal(this));
        this.func_175456_n();
    }

    public void setArmsRaised(boolean value) {
        this.func_184212_Q().func_187227_b(ARMS_RAISED, value);
    }

    protected boolean func_204703_dA() {
        return true;
    }

    /**
     * Reads the data manager flag rather than scaleFactor.
     */
    public boolean isGiant() {
        return this.func_184212_Q().func_187225_a(IS_GIANT);
    }

    protected boolean func_204900_dz() {
        return true;
    }

    @Override
    public boolean func_70097_a(@Nonnull DamageSource source, float amount) {
        return super.func_70097_a(source, amount);
    }

    @Override
    public void func_70636_d() {
        // func_190730_o follows the night-only config, so with night-only off this whole block is
        // skipped.
        boolean seenBySun = this.func_190730_o() && this.func_204609_dp();
        if (seenBySun) {
            ItemStack itemstack = this.func_184582_a(EquipmentSlotType.HEAD);
            // Any non-empty head item blocks exposure for this call, damageable or not.
            if (!itemstack.func_190926_b()) {
                if (itemstack.func_77984_f()) {
                    // nextInt(2) adds 0 or 1 per call. For example, an item with a maximum of 10
                    // at damage 9 breaks on a roll of 1.
                    itemstack.func_196085_b(itemstack.func_77952_i() + this.field_70146_Z.nextInt(2));
                    if (itemstack.func_77952_i() >= itemstack.func_77958_k()) {
                        this.func_213361_c(EquipmentSlotType.HEAD);
                        this.func_184201_a(EquipmentSlotType.HEAD, ItemStack.field_190927_a);
                    }
                }
                seenBySun = false;
            }
            if (seenBySun) {
                this.func_70015_d(8);
            }
        }
        // Depends only on the target's type. A target picked by HurtByTargetGoal that is none of
        // the five listed classes leaves the arms down.
        if (this.hasAttackableTarget()) {
            this.setArmsRaised(true);
        } else {
            this.setArmsRaised(false);
        }
        super.func_70636_d();
    }

    private boolean hasAttackableTarget() {
        LivingEntity target = func_70638_az();
        // A null target fails every instanceof test, so having no target gives false.
        return target instanceof PlayerEntity ||
                target instanceof AbstractVillagerEntity ||
                target instanceof IronGolemEntity ||
                target instanceof TurtleEntity ||
                target instanceof PigEntity;
    }

    protected boolean func_190730_o() {
        // CEZombies burn in daylight only when night-only spawning is enabled
        return ConfigHandler.CommonConfig.getNightSpawnOnly();
    }

    /**
     * In night-only mode only light is tested. Otherwise only ground block, collision and liquid
     * are tested. The torch scan applies to both.
     */
    public boolean func_213380_a(@Nonnull IWorld world, SpawnReason reason) {
        AxisAlignedBB aabb = this.func_174813_aQ();
        // don't spawn if a torch is nearby
        if (this.noSpawnRadius > 0.0) {
            if (this.foundNearbyTorches(aabb)) { return false; }
        }

        if (ConfigHandler.CommonConfig.getNightSpawnOnly()) {
            BlockPos blockpos = new BlockPos(this.field_70165_t, aabb.field_72338_b, this.field_70161_v);

            // dont spawn during bright times of day
            if (world.func_175642_b(LightType.SKY, blockpos) > this.field_70146_Z.nextInt(32)) {
                return false;
                // dont spawn in bright conditions (lit with torches)
            } else {
                int lightLevel = world.func_201696_r(blockpos);
                // during a thunderstorm, measure the light with a darkened sky
                if (world.func_201672_e().func_72911_I()) {
                    lightLevel = world.func_205049_d(blockpos, 10);
                }

                // The roll is 0 to 7. Light 0 always passes, light 7 passes only on a roll of 7 (1
                // in 8), and 8 or more never passes.
                return lightLevel <= this.field_70146_Z.nextInt(8);
            }
        } else {
            boolean canSpawnNotColliding = world.func_195586_b(this, aabb);
            boolean anyLiquid = world.func_72953_d(aabb);

            // Looks at the block one below the bottom of the bounding box.
            BlockPos bp = new BlockPos(this.field_70165_t, aabb.field_72338_b - 1, this.field_70161_v);
            Block b = world.func_180495_p(bp).func_177230_c();
            // This block counts only when nextBoolean is true, so it is accepted about half the
            // time.
            boolean isStone = this.field_70146_Z.nextBoolean() && b == Blocks.field_150348_b;
            boolean validGroundBlock = (b == Blocks.field_150349_c
                    || b == Blocks.field_150354_m
                    || isStone
                    || b == Blocks.field_150435_aG
                    || b == Blocks.field_150346_d);
            // All three conditions must hold.
            return validGroundBlock && canSpawnNotColliding && !anyLiquid;
        }
    }

    /**
     * Scans a box grown by noSpawnRadius on every side, so corners further than the radius also
     * count. For example, with box x from 10.3 to 10.9 and radius 3, x runs from floor(7.3)=7 to
     * floor(13.9)=13, which is 7 columns.
     */
    public boolean foundNearbyTorches(AxisAlignedBB aabb) {
        boolean foundTorch = false;

        int xMin = MathHelper.func_76128_c(aabb.field_72340_a - this.noSpawnRadius);
        int xMax = MathHelper.func_76128_c(aabb.field_72336_d + this.noSpawnRadius);
        int yMin = MathHelper.func_76128_c(aabb.field_72338_b - this.noSpawnRadius);
        int yMax = MathHelper.func_76128_c(aabb.field_72337_e + this.noSpawnRadius);
        int zMin = MathHelper.func_76128_c(aabb.field_72339_c - this.noSpawnRadius);
        int zMax = MathHelper.func_76128_c(aabb.field_72334_f + this.noSpawnRadius);

        for(int x = xMin ; x <= xMax; ++x) {
            for(int y = yMin; y <= yMax; ++y) {
                for(int z = zMin; z <= zMax; ++z) {
                    // Reads this entity's own world, not the IWorld passed to func_213380_a.
                    Block block = this.field_70170_p.func_180495_p(new BlockPos(x, y, z)).func_177230_c();
                    // Any TorchBlock subclass counts. The loops keep going after a match, so every
                    // position in the box is visited.
                    if (block instanceof TorchBlock) {
                        foundTorch = true;
                    }
                }
            }
        }
        return foundTorch;
    }

    public int func_70658_aO() {
        return super.func_70658_aO();
    }

    @Override
    public boolean func_213397_c(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
    }

    @Override
    public void func_70077_a(LightningBoltEntity entityLightningBolt) {
        // Explodes at the entity's own position with strength 0.5, the true flag and DESTROY mode.
        // The superclass method is not called, so none of its handling runs.
        this.field_70170_p.func_217398_a(this, this.field_70165_t, this.field_70163_u, this.field_70161_v, 0.5f, true, Explosion.Mode.DESTROY);
        this.func_70081_e(5);
        this.func_70015_d(8);
    }

    @Override
    protected SoundEvent func_184639_G() {
        return SoundEvents.field_187899_gZ;
    }

    @Override
    protected SoundEvent func_184615_bR() {
        return SoundEvents.field_187930_hd;
    }

    @Override
    @Nonnull
    protected SoundEvent func_190731_di() {
        return SoundEvents.field_187939_hm;
    }

    @Override
    protected void func_180429_a(BlockPos pos, BlockState blockIn) {
        // The volume and pitch are the same for every block stepped on.
        this.func_184185_a(this.func_190731_di(), 0.15f, 1.0f);
    }

    @Nonnull
    public CreatureAttribute func_70668_bt() {
        return CreatureAttribute.field_223223_b_;
    }

    @Override
    @Nonnull
    protected ResourceLocation func_184647_J() {
        // Resource id with namespace zalmera and path cezombie.
        return new ResourceLocation("zalmera", "cezombie");
    }

    @Override
    public void func_213281_b(CompoundNBT tagCompound) {
        super.func_213281_b(tagCompound);
        // Written after super so that the superclass data and this key go into the same compound.
        tagCompound.func_74757_a("IsGiant", this.isGiant());
    }

    @Override
    public void func_70037_a(CompoundNBT tagCompound) {
        super.func_70037_a(tagCompound);
        this.func_184212_Q().func_187227_b(IS_GIANT, tagCompound.func_74767_n("IsGiant"));
        // The scale itself is not saved, so changing the configured giant scale resizes existing
        // giants when they are next loaded.
        this.scaleFactor = this.isGiant() ? (float) ConfigHandler.CommonConfig.getGiantCEZombieScale() : 1.0f;
        // Runs after scaleFactor is restored, so it uses the loaded size.
        this.func_213323_x_();
    }

    @Override
    protected void func_180481_a(@Nonnull DifficultyInstance difficulty) {
        super.func_180481_a(difficulty);
        // Has a 5% chance on hard difficulty and 1% otherwise. After that, each of the four items
        // below has a 1 in 4 chance, because nextInt(4) gives 0 to 3 and the default case cannot
        // be reached.
        if (this.field_70146_Z.nextFloat() < (this.field_70170_p.func_175659_aa() == Difficulty.HARD ? 0.05F : 0.01F)) {
            switch (this.field_70146_Z.nextInt(4)) {
                case 0:
                    this.func_184201_a(EquipmentSlotType.MAINHAND, new ItemStack(Items.field_151048_u));
                    break;
                case 1:
                    this.func_184201_a(EquipmentSlotType.MAINHAND, new ItemStack(Items.field_151040_l));
                    break;
                case 2:
                    this.func_184201_a(EquipmentSlotType.MAINHAND, new ItemStack(Items.field_151047_v));
                    break;
                case 3:
                    this.func_184201_a(EquipmentSlotType.MAINHAND, new ItemStack(Items.field_151037_a));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void func_70074_a(@Nonnull LivingEntity entityLiving) {
        super.func_70074_a(entityLiving);
    }

    @Override
    public void func_70645_a(@Nonnull DamageSource cause) {
        super.func_70645_a(cause);
        Entity entity = cause.func_76346_g();

        if (entity instanceof CreeperEntity) {
            CreeperEntity entitycreeper = (CreeperEntity)entity;

            // Both creeper checks must pass. func_175493_co is then called on that creeper before
            // func_190732_dj is dropped.
            if (entitycreeper.func_70830_n() && entitycreeper.func_70650_aV()) {
                entitycreeper.func_175493_co();
                ItemStack itemstack = this.func_190732_dj();

                if (!itemstack.func_190926_b()) {
                    this.func_199701_a_(itemstack);
                }
            }
        }
    }

    @Nonnull
    protected ItemStack func_190732_dj() {
        // Builds a new stack on every call.
        return new ItemStack(Items.field_196186_dz);
    }

    /**
     * An inner (non-static) class, so it can use the enclosing zombie's random generator.
     */
    class AttackTurtleEggGoal extends BreakBlockGoal {
        AttackTurtleEggGoal(CreatureEntity creature, double speed, int maxDelay) {
            super(Blocks.field_203213_jA, creature, speed, maxDelay);
        }

        public void func_203114_b(IWorld iWorld, BlockPos pos) {
            // Pitch ranges from 0.9 to 1.1 and comes from the enclosing entity's random generator.
            iWorld.func_184133_a(null, pos, SoundEvents.field_203276_jU, SoundCategory.HOSTILE, 0.5F, 0.9F + CEZombieEntity.this.field_70146_Z.nextFloat() * 0.2F);
        }

        public void func_203116_c(World world, BlockPos pos) {
            // Unlike the method above, the pitch here comes from the world's random generator.
            world.func_184133_a(null, pos, SoundEvents.field_203281_iz, SoundCategory.BLOCKS, 0.7F, 0.9F + world.field_73012_v.nextFloat() * 0.2F);
        }

        public double func_203110_f() {
            return 1.14D;
        }
    }
}
