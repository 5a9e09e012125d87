// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.TextureAtlasSprite: a sprite known by its
// atlas, its name and the texture file it comes from (no pixels are loaded).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;
    private final ResourceLocation name;
    private final ResourceLocation texture;

    public TextureAtlasSprite(ResourceLocation atlasLocation, ResourceLocation name, ResourceLocation texture) {
        this.atlasLocation = atlasLocation;
        this.name = name;
        this.texture = texture;
    }

    /** atlasLocation */
    public ResourceLocation m_247685_() { return atlasLocation; }

    /** The sprite's name in its atlas. */
    public ResourceLocation name() { return name; }

    /** The texture file the sprite stands for, e.g. minecraft:textures/particle/generic_0.png. */
    public ResourceLocation texture() { return texture; }

    @Override
    public String toString() { return "TextureAtlasSprite{name='" + name + "', atlas='" + atlasLocation + "'}"; }
}
