// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.EntityRendererProvider: makes a renderer
// from a Context that bakes model layers and hands out the shared renderers.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** create */
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final ItemInHandRenderer itemInHandRenderer;
        private final ModelManager modelManager;
        private final Font font;

        public Context(EntityRenderDispatcher entityRenderDispatcher, ItemInHandRenderer itemInHandRenderer,
                       ModelManager modelManager, Font font) {
            this.entityRenderDispatcher = entityRenderDispatcher;
            this.itemInHandRenderer = itemInHandRenderer;
            this.modelManager = modelManager;
            this.font = font;
        }

        /** getEntityRenderDispatcher */
        public EntityRenderDispatcher m_174022_() { return entityRenderDispatcher; }

        /** getItemInHandRenderer */
        public ItemInHandRenderer m_234598_() { return itemInHandRenderer; }

        /** getModelManager */
        public ModelManager m_266367_() { return modelManager; }

        /** getFont */
        public Font m_174028_() { return font; }

        /** bakeLayer: the humanoid part tree of a player layer (armor layers are inflated 0.5 / 1.0) */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            // Only these three layers bake, each to a plain seven-part humanoid; vanilla bakes any
            // layer in its model set and throws this exception only for layers it lacks.
            if (layer.equals(ModelLayers.f_171162_)) return humanoid(0.0F);
            if (layer.equals(ModelLayers.f_171164_)) return humanoid(0.5F);
            if (layer.equals(ModelLayers.f_171165_)) return humanoid(1.0F);
            throw new IllegalArgumentException("No model for layer " + layer);
        }

        /**
         * Vanilla's player mesh also has jacket, sleeve, pants, ear and cloak parts, which these
         * trees do not.
         */
        private static ModelPart humanoid(float grow) {
            Map<String, ModelPart> parts = new LinkedHashMap<>();
            parts.put("head", part(0.0F, 0.0F, 0.0F, new ModelPart.Cube(-4, -8, -4, 8, 8, 8, grow)));
            parts.put("hat", part(0.0F, 0.0F, 0.0F, new ModelPart.Cube(-4, -8, -4, 8, 8, 8, grow + 0.5F)));
            parts.put("body", part(0.0F, 0.0F, 0.0F, new ModelPart.Cube(-4, 0, -2, 8, 12, 4, grow)));
            parts.put("right_arm", part(-5.0F, 2.0F, 0.0F, new ModelPart.Cube(-3, -2, -2, 4, 12, 4, grow)));
            parts.put("left_arm", part(5.0F, 2.0F, 0.0F, new ModelPart.Cube(-1, -2, -2, 4, 12, 4, grow)));
            parts.put("right_leg", part(-1.9F, 12.0F, 0.0F, new ModelPart.Cube(-2, 0, -2, 4, 12, 4, grow)));
            parts.put("left_leg", part(1.9F, 12.0F, 0.0F, new ModelPart.Cube(-2, 0, -2, 4, 12, 4, grow)));
            return new ModelPart(List.of(), parts);
        }

        private static ModelPart part(float x, float y, float z, ModelPart.Cube cube) {
            ModelPart part = new ModelPart(List.of(cube), Map.of());
            part.m_104227_(x, y, z);
            return part;
        }
    }
}
