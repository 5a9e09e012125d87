// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.systems.RenderSystem: no GL; each state setter keeps what it
// was given where something reads it back; the others do nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public final class RenderSystem {
    private static Matrix4f projectionMatrix = new Matrix4f();
    private static final PoseStack modelViewStack = new PoseStack();

    private RenderSystem() {
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
    }

    public static void setProjectionMatrix(Matrix4f matrix, VertexSorting sorting) {
        projectionMatrix = new Matrix4f(matrix);
    }

    public static Matrix4f getProjectionMatrix() { return projectionMatrix; }

    public static PoseStack getModelViewStack() { return modelViewStack; }

    /** No model-view matrix to upload. */
    public static void applyModelViewMatrix() {
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
    }

    /** No GL state to set. */
    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }
}
