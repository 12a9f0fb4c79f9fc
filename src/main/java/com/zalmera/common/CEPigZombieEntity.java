/*
 * A zombie pigman with its own entity type; the constructor only passes the type and world to the
 * parent.
 */
package com.zalmera.common;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.monster.ZombiePigmanEntity;
import net.minecraft.world.World;

public class CEPigZombieEntity extends ZombiePigmanEntity {
	public CEPigZombieEntity(EntityType<? extends CEPigZombieEntity> type, World world) {
		super(type, world);
	}
}
