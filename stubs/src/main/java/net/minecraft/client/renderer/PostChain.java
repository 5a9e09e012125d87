// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.PostChain: a loaded post-processing effect,
// known by the location of its json.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class PostChain {
    private final ResourceLocation location;

    public PostChain(ResourceLocation location) {
        this.location = location;
    }

    /** getName */
    public final String m_110022_() { return location.toString(); }

    @Override
    public String toString() { return "PostChain[" + location + "]"; }
}
