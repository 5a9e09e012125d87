// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.VertexFormat: a named list of vertex attributes.
package com.mojang.blaze3d.vertex;

import java.util.List;

/**
 * Unlike Minecraft's class, this stub keeps only attribute names, with no element types, sizes or
 * offsets.
 */
public class VertexFormat {
    private final List<String> elementNames;

    public VertexFormat(List<String> elementNames) {
        this.elementNames = List.copyOf(elementNames);
    }

    @Override
    public String toString() { return "format: " + elementNames; }

    public enum Mode {
        LINES,
        LINE_STRIP,
        DEBUG_LINES,
        DEBUG_LINE_STRIP,
        TRIANGLES,
        TRIANGLE_STRIP,
        TRIANGLE_FAN,
        QUADS
    }
}
