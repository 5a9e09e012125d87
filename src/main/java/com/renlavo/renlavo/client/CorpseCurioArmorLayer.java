/*
 * Draws armour that a corpse holds in its Curios slots over the ragdoll model. The render call
 * scans the curio entries and keeps at most one armour stack per body slot. If any are found, it
 * draws feet, legs, chest and head inside one slightly enlarged pose. Each piece takes the model
 * that Forge's hook returns, shows only the parts for its slot, and resolves its texture from an
 * armour path pattern plus the Forge texture hook. It draws one pass, or two passes for dyeable
 * armour.
 */
package com.renlavo.renlavo.client;

import com.renlavo.renlavo.CorpseEntity;
import com.renlavo.renlavo.CuriosCompat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DyeableArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;

/**
 * Renders armor items held in a corpse's Curios slots.
 */
public class CorpseCurioArmorLayer extends RenderLayer<CorpseEntity, RagdollModel> {

    /**
     * Used for feet and legs, while outerModel serves chest and head; both instances are reused
     * for every corpse, so their part visibility stays as the last piece left it.
     */
    private final HumanoidModel<CorpseEntity> innerModel;
    private final HumanoidModel<CorpseEntity> outerModel;

    public CorpseCurioArmorLayer(
            RenderLayerParent<CorpseEntity, RagdollModel> parent,
            HumanoidModel<CorpseEntity> innerModel,
            HumanoidModel<CorpseEntity> outerModel
    ) {
        super(parent);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, CorpseEntity corpse,
                       float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        // Slots start empty so slots without an armoured curio are skipped below; when several
        // curios fit one slot, the last one in the list wins.
        ItemStack head = ItemStack.f_41583_;
        ItemStack chest = ItemStack.f_41583_;
        ItemStack legs = ItemStack.f_41583_;
        ItemStack feet = ItemStack.f_41583_;

        for (CuriosCompat.CurioEntry e : corpse.getCurios()) {
            // Null, empty and non-armour stacks are ignored, and only armour whose equipment slot
            // is of the armour type reaches the switch.
            if (e.stack == null || e.stack.m_41619_() || !(e.stack.m_41720_() instanceof ArmorItem armor)) continue;
            EquipmentSlot slot = armor.m_40402_();
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            switch (slot) {
                case HEAD -> head = e.stack;
                case CHEST -> chest = e.stack;
                case LEGS -> legs = e.stack;
                case FEET -> feet = e.stack;
                default -> {}
            }
        }

        // Returning before the push avoids any pose-stack work for corpses without armour curios.
        if (head.m_41619_() && chest.m_41619_() && legs.m_41619_() && feet.m_41619_()) return;

        poseStack.m_85836_();
        // Slight scale-up over the ragdoll model.
        poseStack.m_85841_(1.04F, 1.04F, 1.04F);
        if (!feet.m_41619_()) renderPiece(poseStack, buffer, packedLight, corpse, EquipmentSlot.FEET, feet, innerModel);
        if (!legs.m_41619_()) renderPiece(poseStack, buffer, packedLight, corpse, EquipmentSlot.LEGS, legs, innerModel);
        if (!chest.m_41619_()) renderPiece(poseStack, buffer, packedLight, corpse, EquipmentSlot.CHEST, chest, outerModel);
        if (!head.m_41619_()) renderPiece(poseStack, buffer, packedLight, corpse, EquipmentSlot.HEAD, head, outerModel);
        poseStack.m_85849_();
    }

    @SuppressWarnings("unchecked")
    private void renderPiece(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                           CorpseEntity corpse, EquipmentSlot slot, ItemStack stack,
                           HumanoidModel<CorpseEntity> defaultModel) {
        ArmorItem armor = (ArmorItem) stack.m_41720_();
        // Guards against a stack whose item slot differs from the requested one, so a piece is
        // never drawn on another slot's parts.
        if (armor.m_40402_() != slot) return;

        // The parent model is applied to the default model before the hook and again to the
        // returned model, because the hook may return a different instance that would otherwise
        // not receive it.
        this.m_117386_().m_102872_(defaultModel);
        HumanoidModel<CorpseEntity> model = (HumanoidModel<CorpseEntity>) ForgeHooksClient.getArmorModel(
                corpse, stack, slot, defaultModel);
        this.m_117386_().m_102872_(model);
        setVisibility(model, slot);

        boolean foil = stack.m_41790_();
        // Dyeable armour takes two passes: the base texture tinted with the stack's colour, then
        // an untinted overlay texture; for example colour 0xA06540 gives r = 160/255 ≈ 0.63, g =
        // 101/255 ≈ 0.40, b = 64/255 ≈ 0.25.
        if (armor instanceof DyeableArmorItem dyeable) {
            int color = dyeable.m_41121_(stack);
            float r = (color >> 16 & 255) / 255.0F;
            float g = (color >> 8 & 255) / 255.0F;
            float b = (color & 255) / 255.0F;
            renderModel(poseStack, buffer, packedLight, foil, model, r, g, b, armorTexture(corpse, stack, slot, null));
            renderModel(poseStack, buffer, packedLight, foil, model, 1.0F, 1.0F, 1.0F, armorTexture(corpse, stack, slot, "overlay"));
        } else {
            renderModel(poseStack, buffer, packedLight, foil, model, 1.0F, 1.0F, 1.0F, armorTexture(corpse, stack, slot, null));
        }
    }

    private static void setVisibility(HumanoidModel<?> model, EquipmentSlot slot) {
        // Every part is hidden first and only the slot's parts are shown again, since one model
        // instance serves several slots.
        model.m_8009_(false);
        switch (slot) {
            case HEAD -> {
                model.f_102808_.f_104207_ = true;
                model.f_102809_.f_104207_ = true;
            }
            case CHEST -> {
                model.f_102810_.f_104207_ = true;
                model.f_102811_.f_104207_ = true;
                model.f_102812_.f_104207_ = true;
            }
            case LEGS -> {
                model.f_102810_.f_104207_ = true;
                model.f_102813_.f_104207_ = true;
                model.f_102814_.f_104207_ = true;
            }
            case FEET -> {
                model.f_102813_.f_104207_ = true;
                model.f_102814_.f_104207_ = true;
            }
            default -> {}
        }
    }

    private static void renderModel(PoseStack poseStack, MultiBufferSource buffer, int packedLight, boolean foil,
                                    HumanoidModel<?> model, float r, float g, float b, ResourceLocation texture) {
        VertexConsumer vc = ItemRenderer.m_115184_(buffer, RenderType.m_110431_(texture), false, foil);
        model.m_7695_(poseStack, vc, packedLight, OverlayTexture.f_118083_, r, g, b, 1.0F);
    }

    private static ResourceLocation armorTexture(CorpseEntity corpse, ItemStack stack, EquipmentSlot slot,
                                                 @Nullable String type) {
        ArmorItem item = (ArmorItem) stack.m_41720_();
        // The material name may carry a namespace before a colon; without one, the namespace stays
        // minecraft.
        String texture = item.m_40401_().m_6082_();
        String domain = "minecraft";
        int idx = texture.indexOf(':');
        if (idx != -1) {
            domain = texture.substring(0, idx);
            texture = texture.substring(idx + 1);
        }
        // Legs use layer 2 and the other slots use layer 1, and a non-null type is appended after
        // an underscore; for example steel, CHEST and overlay give
        // minecraft:textures/models/armor/steel_layer_1_overlay.png before the Forge hook may
        // replace it.
        String path = String.format(Locale.ROOT, "%s:textures/models/armor/%s_layer_%d%s.png",
                domain, texture, slot == EquipmentSlot.LEGS ? 2 : 1, type == null ? "" : "_" + type);
        path = ForgeHooksClient.getArmorTexture(corpse, stack, path, slot, type);
        ResourceLocation loc = ResourceLocation.m_135820_(path);
        // If parsing the final path yields null, a fixed iron layer texture is used instead.
        return loc != null ? loc : new ResourceLocation("minecraft", "textures/models/armor/iron_layer_1.png");
    }
}
