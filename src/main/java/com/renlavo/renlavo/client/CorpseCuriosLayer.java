package com.renlavo.renlavo.client;

import com.renlavo.renlavo.CorpseEntity;
import com.renlavo.renlavo.CuriosCompat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * Renders each worn Curios accessory as its item, snapped to a fitting spot on the
 * body — wings/cloaks behind the back, trinkets at the waist, shoulder pads on the
 * shoulders. Armor items are skipped here.
 *
 * <p>Reuses the renderer's own {@link HumanoidModel}, so it needs no extra model layer.</p>
 */
public class CorpseCuriosLayer extends RenderLayer<CorpseEntity, RagdollModel> {
    private final ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();

    public CorpseCuriosLayer(RenderLayerParent<CorpseEntity, RagdollModel> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, CorpseEntity corpse,
                       float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        List<CuriosCompat.CurioEntry> curios = corpse.getCurios();
        if (curios.isEmpty()) return;

        // Drop empties and anything that belongs on the armor slots, not as an accessory.
        List<CuriosCompat.CurioEntry> flat = new ArrayList<>();
        for (CuriosCompat.CurioEntry e : curios) {
            if (e.stack == null || e.stack.m_41619_()) continue;
            // Armor items are not drawn as accessories here.
            if (e.stack.m_41720_() instanceof ArmorItem) continue;
            flat.add(e);
        }
        if (flat.isEmpty()) return;

        // Count entries per slot so multiple items on the same slot fan out side by side
        // instead of stacking on the exact same spot.
        Map<String, Integer> counts = new HashMap<>();
        for (CuriosCompat.CurioEntry e : flat) counts.merge(e.slot, 1, Integer::sum);
        Map<String, Integer> seen = new HashMap<>();

        HumanoidModel<CorpseEntity> model = m_117386_();
        for (CuriosCompat.CurioEntry entry : flat) {
            Anchor a = Anchor.forSlot(entry.slot);
            // The count is always present, because counts was built from the same flat list being
            // iterated.
            int total = counts.getOrDefault(entry.slot, 1);
            // This is the 0-based index of this entry among entries with the same slot, in list
            // order.
            int i = seen.merge(entry.slot, 1, Integer::sum) - 1;
            // Centres the fan on the anchor. With 3 items on one slot, i = 0, 1, 2 gives offsets
            // -0.18, 0 and +0.18. With 2 items it gives -0.09 and +0.09, and a lone item gets 0.
            float spread = ((i - (total - 1) / 2f)) * 0.18f;

            poseStack.m_85836_();
            a.part.apply(model).m_104299_(poseStack); // follow the part's pose
            poseStack.m_252880_(a.x + spread, a.y, a.z);
            // The flip comes after the translate, so it turns the item about the anchor point
            // rather than the part pivot.
            if (a.back) poseStack.m_252781_(Axis.f_252436_.m_252977_(180f)); // flip so it hangs off the back
            // Scaling last keeps the anchor offsets in the part's units, unaffected by the item
            // scale.
            poseStack.m_85841_(a.scale, a.scale, a.scale);
            itemRenderer.m_269128_(entry.stack, ItemDisplayContext.FIXED, packedLight,
                    OverlayTexture.f_118083_, poseStack, buffer, corpse.m_9236_(), 0);
            poseStack.m_85849_();
        }
    }

    /** Where each wearable slot attaches, relative to its model part's pivot. */
    private enum Anchor {
        /**
         * HEAD reads a different model part than every other anchor. LEGS and HAND use the same
         * part as CHEST, so they follow that part's pose, not a limb's.
         */
        HEAD    (m -> m.f_102808_, 0f, -0.12f, 0.26f, 0.42f, false),
        NECK    (m -> m.f_102810_, 0f, -0.28f, 0.26f, 0.38f, false),
        CHEST   (m -> m.f_102810_, 0f, -0.45f, 0.28f, 0.45f, false),
        BELT    (m -> m.f_102810_, 0f, -0.72f, 0.26f, 0.36f, false),
        /**
         * BACK is the only anchor with negative z and the back flag, placing it behind the pivot
         * and turned around.
         */
        BACK    (m -> m.f_102810_, 0f, -0.40f, -0.28f, 0.45f, true),
        SHOULDER(m -> m.f_102810_, 0f, -0.16f, 0.24f, 0.42f, false),
        LEGS    (m -> m.f_102810_, 0f, 0.70f, 0.24f, 0.42f, false),
        HAND    (m -> m.f_102810_, 0.3f, 0.02f, 0.22f, 0.36f, false),
        DEFAULT (m -> m.f_102810_, 0f, -0.45f, 0.28f, 0.45f, false);

        /**
         * x, y, z are offsets from the part's pivot in pose units, and scale is a uniform item
         * scale.
         */
        final Function<HumanoidModel<CorpseEntity>, ModelPart> part;
        final float x, y, z, scale;
        final boolean back;

        Anchor(Function<HumanoidModel<CorpseEntity>, ModelPart> part,
               float x, float y, float z, float scale, boolean back) {
            this.part = part;
            this.x = x; this.y = y; this.z = z;
            this.scale = scale; this.back = back;
        }

        static Anchor forSlot(String slot) {
            // Locale.ROOT keeps the keyword matching independent of the user's default locale.
            // slot must be non-null.
            String s = slot.toLowerCase(Locale.ROOT);
            // Keyword groups are checked in order; the first match wins.
            if (s.contains("head") || s.contains("hat") || s.contains("helm") || s.contains("mask")
                    || s.contains("crown") || s.contains("eyes")) return HEAD;
            if (s.contains("back") || s.contains("cape") || s.contains("cloak") || s.contains("wing")
                    || s.contains("backpack") || s.contains("quiver")) return BACK;
            if (s.contains("shoulder") || s.contains("pauldron") || s.contains("pads")) return SHOULDER;
            if (s.contains("belt") || s.contains("sash") || s.contains("ring") || s.contains("trinket")
                    || s.contains("bauble") || s.contains("charm")) return BELT;
            if (s.contains("neck") || s.contains("amulet") || s.contains("pendant") || s.contains("locket")
                    || s.contains("medal") || s.contains("gem") || s.contains("talisman")) return NECK;
            if (s.contains("leg") || s.contains("feet") || s.contains("foot")
                    || s.contains("boot") || s.contains("shoe") || s.contains("greave")) return LEGS;
            if (s.contains("hand") || s.contains("glove") || s.contains("gauntlet")) return HAND;
            if (s.contains("uniform") || s.contains("outfit") || s.contains("suit")
                    || s.contains("clothes") || s.contains("body") || s.contains("chest") || s.contains("torso"))
                return CHEST;
            return DEFAULT;
        }
    }
}
