// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.VertexSorting: how translucent quads are ordered.
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

public interface VertexSorting {
    /** DISTANCE_TO_ORIGIN */
    VertexSorting f_276450_ = v -> -v.lengthSquared();
    /** ORTHOGRAPHIC_Z */
    VertexSorting f_276633_ = v -> -v.z();

    /** The sort key of a primitive's centre; smaller draws first. */
    float key(Vector3f centre);
}
