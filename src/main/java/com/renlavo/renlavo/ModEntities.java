/*
 * Registers two entity types in the MISC category under the "renlavo" namespace. Each is built
 * lazily, with a size, a tracking range and an update interval.
 */
package com.renlavo.renlavo;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "renlavo");

    /**
     * Corpse sized 0.6 by 1.8, tracked up to 80 away and updated every 2. The blood decal below
     * uses Integer.MAX_VALUE as its interval, a tiny 0.1 box and m_20716_.
     */
    public static final RegistryObject<EntityType<CorpseEntity>> CORPSE =
            ENTITIES.register("corpse",
                    () -> EntityType.Builder.m_20704_(CorpseEntity::new, MobCategory.MISC)
                            .m_20699_(0.6F, 1.8F)
                            .setTrackingRange(80)
                            .setUpdateInterval(2)
                            .m_20712_("corpse"));

    // Декаль крови: позиция не обновляется после появления.
    public static final RegistryObject<EntityType<BloodDecal>> BLOOD_DECAL =
            ENTITIES.register("blood_decal",
                    () -> EntityType.Builder.m_20704_(BloodDecal::new, MobCategory.MISC)
                            .m_20699_(0.1F, 0.1F)
                            .setTrackingRange(64)
                            .setUpdateInterval(Integer.MAX_VALUE)
                            .m_20716_()
                            .m_20712_("blood_decal"));
}
