// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.decoration.ArmorStand (used as an invisible seat).
package net.minecraft.world.entity.decoration;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    /**
     * Only saved here; vanilla also syncs it and gives a marker stand no size.
     */
    private boolean marker;

    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) {
        super(type, level);
    }

    /** setMarker */
    public void m_31678_(boolean marker) { this.marker = marker; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Marker", marker);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.marker = tag.m_128471_("Marker");
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { return ItemStack.f_41583_; }

    /**
     * Items are discarded here; vanilla's armor stand keeps hand and armor items.
     */
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
    }

    @Override
    public Iterable<ItemStack> m_6168_() { return List.of(); }

    @Override
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }
}
