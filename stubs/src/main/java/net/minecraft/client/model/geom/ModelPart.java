// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.geom.ModelPart: a posed part with child parts; each
// visible part with a cube emits one quad (the cube's front face) through the pose stack.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class ModelPart {
    /** x, y, z: the pivot, in 1/16 block */
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    /** xRot, yRot, zRot (radians) */
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    /** visible */
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /** setPos */
    public void m_104227_(float x, float y, float z) {
        this.f_104200_ = x;
        this.f_104201_ = y;
        this.f_104202_ = z;
    }

    /** copyFrom: pivot and rotation */
    public void m_104315_(ModelPart other) {
        this.f_104203_ = other.f_104203_;
        this.f_104204_ = other.f_104204_;
        this.f_104205_ = other.f_104205_;
        this.f_104200_ = other.f_104200_;
        this.f_104201_ = other.f_104201_;
        this.f_104202_ = other.f_104202_;
    }

    /** getChild */
    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** translateAndRotate */
    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
    }

    /** render(PoseStack, VertexConsumer, light, overlay, r, g, b, a) */
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                          float red, float green, float blue, float alpha) {
        if (!f_104207_ || (cubes.isEmpty() && children.isEmpty())) return;
        poseStack.m_85836_();
        m_104299_(poseStack);
        PoseStack.Pose pose = poseStack.m_85850_();
        for (Cube cube : cubes) {
            cube.compile(pose, consumer, light, overlay, red, green, blue, alpha);
        }
        for (ModelPart child : children.values()) {
            child.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }

    /** A box, in 1/16 block, grown by its deformation; drawn as its front (-z) face. */
    public static final class Cube {
        private final float minX, minY, minZ, maxX, maxY;

        public Cube(float x, float y, float z, float width, float height, float depth, float grow) {
            this.minX = x - grow;
            this.minY = y - grow;
            this.minZ = z - grow;
            this.maxX = x + width + grow;
            this.maxY = y + height + grow;
        }

        void compile(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay,
                     float red, float green, float blue, float alpha) {
            Matrix4f m = pose.m_252922_();
            Matrix3f n = pose.m_252943_();
            Vector3f normal = n.transform(new Vector3f(0.0F, 0.0F, -1.0F));
            float[][] corners = {{maxX, minY}, {minX, minY}, {minX, maxY}, {maxX, maxY}};
            // The UVs span the whole texture, 0 to 1, unlike Minecraft's cubes, which draw all six
            // faces with coordinates taken from the texture offset and the texture size.
            float[][] uvs = {{1.0F, 0.0F}, {0.0F, 0.0F}, {0.0F, 1.0F}, {1.0F, 1.0F}};
            for (int i = 0; i < 4; i++) {
                Vector4f p = m.transform(new Vector4f(corners[i][0] / 16.0F, corners[i][1] / 16.0F, minZ / 16.0F, 1.0F));
                consumer.m_5954_(p.x(), p.y(), p.z(), red, green, blue, alpha, uvs[i][0], uvs[i][1], overlay, light,
                        normal.x(), normal.y(), normal.z());
            }
        }
    }
}
