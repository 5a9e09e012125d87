// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvents: the vanilla sounds the mod plays or mutes.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /** ARMOR_EQUIP_LEATHER */
    public static final SoundEvent f_11678_ = SoundEvent.m_262824_(new ResourceLocation("item.armor.equip_leather"));
    /** PLAYER_LEVELUP */
    public static final SoundEvent f_12275_ = SoundEvent.m_262824_(new ResourceLocation("entity.player.levelup"));
    /** PLAYER_DEATH */
    public static final SoundEvent f_12322_ = SoundEvent.m_262824_(new ResourceLocation("entity.player.death"));
    /** GENERIC_EAT */
    public static final SoundEvent f_11912_ = SoundEvent.m_262824_(new ResourceLocation("entity.generic.eat"));

    private SoundEvents() {}
}
