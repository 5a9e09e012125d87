// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.TextureAtlasSprite: a sprite known by its
// texture file (no pixels are loaded).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation texture;

    public TextureAtlasSprite(ResourceLocation texture) {
        this.texture = texture;
    }

    /** The texture file the sprite stands for, e.g. minecraft:textures/particle/generic_0.png. */
    public ResourceLocation texture() { return texture; }
}
