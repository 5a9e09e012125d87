// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.DefaultAttributes: each living
// type's attributes, vanilla's plus those mods put through Forge's EntityAttributeCreationEvent.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeHooks;

public final class DefaultAttributes {
    /**
     * Only three types are listed, where vanilla maps every living type; others fall to the Forge
     * view or throw.
     */
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = Map.of(
            EntityType.f_20529_, LivingEntity.m_21183_().m_22265_(),
            EntityType.f_20492_, Villager.createAttributes().m_22265_(),
            EntityType.f_20532_, Player.m_36340_().m_22265_());

    private DefaultAttributes() {}

    /** getSupplier */
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s == null) s = ForgeHooks.getAttributesView().get(type);
        if (s == null) throw new IllegalStateException("No attributes registered for entity type " + EntityType.m_20613_(type));
        return s;
    }
}
