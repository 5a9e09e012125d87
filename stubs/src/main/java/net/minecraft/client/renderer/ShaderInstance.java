// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.ShaderInstance: a core shader known by its name.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

public class ShaderInstance {
    private final String name;
    private final VertexFormat vertexFormat;

    public ShaderInstance(String name, VertexFormat vertexFormat) {
        this.name = name;
        this.vertexFormat = vertexFormat;
    }

    /** getName */
    public String m_173365_() { return name; }

    @Override
    public String toString() { return "ShaderInstance[" + name + "]"; }
}
