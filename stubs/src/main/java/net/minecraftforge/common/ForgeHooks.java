// Stand-in for Forge 47's net.minecraftforge.common.ForgeHooks: the entity attributes mods create.
package net.minecraftforge.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.ModLoader;

public final class ForgeHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_ATTRIBUTES = new HashMap<>();

    private ForgeHooks() {}

    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
        return Collections.unmodifiableMap(FORGE_ATTRIBUTES);
    }

    /** Posts EntityAttributeCreationEvent to every mod and keeps what they put. */
    public static void modifyAttributes() {
        // Only the creation event is posted; Forge then also posts
        // EntityAttributeModificationEvent to change existing attributes.
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> map = new HashMap<>();
        ModLoader.get().postEvent(new EntityAttributeCreationEvent(map));
        FORGE_ATTRIBUTES.putAll(map);
    }
}
