// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer (as Forge 47
// patches it): draws the armor in the entity's four armor slots with the inner/outer armor models.
package net.minecraft.client.renderer.entity.layers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DyeableArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;

public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>>
        extends RenderLayer<T, M> {
    private static final Map<String, ResourceLocation> ARMOR_LOCATION_CACHE = new HashMap<>();
    private final A innerModel;
    private final A outerModel;

    public HumanoidArmorLayer(RenderLayerParent<T, M> renderer, A innerModel, A outerModel, ModelManager modelManager) {
        // The model manager is ignored and armor trims are never drawn in this stub, unlike
        // Minecraft, which draws trims from the trim atlas it gets through the manager.
        super(renderer);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing,
                        float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        renderArmorPiece(poseStack, buffer, entity, EquipmentSlot.CHEST, packedLight, getArmorModel(EquipmentSlot.CHEST));
        renderArmorPiece(poseStack, buffer, entity, EquipmentSlot.LEGS, packedLight, getArmorModel(EquipmentSlot.LEGS));
        renderArmorPiece(poseStack, buffer, entity, EquipmentSlot.FEET, packedLight, getArmorModel(EquipmentSlot.FEET));
        renderArmorPiece(poseStack, buffer, entity, EquipmentSlot.HEAD, packedLight, getArmorModel(EquipmentSlot.HEAD));
    }

    private void renderArmorPiece(PoseStack poseStack, MultiBufferSource buffer, T entity, EquipmentSlot slot,
                                  int packedLight, A model) {
        ItemStack stack = entity.m_6844_(slot);
        if (!(stack.m_41720_() instanceof ArmorItem armor) || armor.m_40402_() != slot) return;
        m_117386_().m_102872_(model);
        setPartVisibility(model, slot);
        Model armorModel = ForgeHooksClient.getArmorModel(entity, stack, slot, model);
        boolean foil = stack.m_41790_();
        if (armor instanceof DyeableArmorItem dyeable) {
            int color = dyeable.m_41121_(stack);
            float r = (color >> 16 & 255) / 255.0F;
            float g = (color >> 8 & 255) / 255.0F;
            float b = (color & 255) / 255.0F;
            renderModel(poseStack, buffer, packedLight, foil, armorModel, r, g, b, getArmorResource(entity, stack, slot, null));
            renderModel(poseStack, buffer, packedLight, foil, armorModel, 1.0F, 1.0F, 1.0F, getArmorResource(entity, stack, slot, "overlay"));
        } else {
            renderModel(poseStack, buffer, packedLight, foil, armorModel, 1.0F, 1.0F, 1.0F, getArmorResource(entity, stack, slot, null));
        }
    }

    /** setPartVisibility */
    protected void setPartVisibility(A model, EquipmentSlot slot) {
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
            default -> { }
        }
    }

    private void renderModel(PoseStack poseStack, MultiBufferSource buffer, int packedLight, boolean foil, Model model,
                             float r, float g, float b, ResourceLocation texture) {
        VertexConsumer consumer = ItemRenderer.m_115184_(buffer, RenderType.m_110431_(texture), false, foil);
        model.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, r, g, b, 1.0F);
    }

    private A getArmorModel(EquipmentSlot slot) {
        return slot == EquipmentSlot.LEGS ? innerModel : outerModel;
    }

    /** Forge's getArmorResource: <ns>:textures/models/armor/<material>_layer_<1|2>[_<type>].png */
    public ResourceLocation getArmorResource(Entity entity, ItemStack stack, EquipmentSlot slot, String type) {
        ArmorItem item = (ArmorItem) stack.m_41720_();
        String texture = item.m_40401_().m_6082_();
        String domain = "minecraft";
        int idx = texture.indexOf(':');
        if (idx != -1) {
            domain = texture.substring(0, idx);
            texture = texture.substring(idx + 1);
        }
        String path = String.format(Locale.ROOT, "%s:textures/models/armor/%s_layer_%d%s.png", domain, texture,
                slot == EquipmentSlot.LEGS ? 2 : 1, type == null ? "" : String.format(Locale.ROOT, "_%s", type));
        path = ForgeHooksClient.getArmorTexture(entity, stack, path, slot, type);
        synchronized (ARMOR_LOCATION_CACHE) {
            return ARMOR_LOCATION_CACHE.computeIfAbsent(path, ResourceLocation::new);
        }
    }
}
