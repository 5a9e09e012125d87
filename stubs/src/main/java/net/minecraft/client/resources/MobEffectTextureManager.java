// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.MobEffectTextureManager: the sprite of an effect in
// the mob_effects atlas, named by the effect's registry name (textures/mob_effect/<name>.png).
package net.minecraft.client.resources;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffectTextureManager {
    private static final ResourceLocation MISSING = new ResourceLocation("missingno");

    public MobEffectTextureManager() {
    }

    /** get */
    public TextureAtlasSprite m_118732_(MobEffect effect) {
        ResourceLocation name = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        if (name == null) name = MISSING;
        return new TextureAtlasSprite(new ResourceLocation(name.getNamespace(), "textures/mob_effect/" + name.getPath() + ".png"));
    }
}
