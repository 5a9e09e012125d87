// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.player.PlayerRenderer: draws a client
// player with its skin, armor and held items; a swimming (lying) player is drawn lying down.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Pose;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, HumanoidModel<AbstractClientPlayer>> {
    public PlayerRenderer(EntityRendererProvider.Context context) {
        // This stub always builds the wide-arm model and adds only armor and held-item layers,
        // unlike Minecraft, which uses the slim model for slim skins and adds more layers such as
        // the cape.
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5F);
        m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)), context.m_266367_()));
        m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }

    /** getTextureLocation: the tab-list skin, else the default skin for the UUID */
    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        PlayerInfo info = connection == null ? null : connection.m_104949_(player.m_20148_());
        return info != null ? info.m_105337_() : DefaultPlayerSkin.m_118627_(player.m_20148_());
    }

    @Override
    protected void m_7523_(AbstractClientPlayer player, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        super.m_7523_(player, poseStack, ageInTicks, rotationYaw, partialTick);
        // In this stub a swimming pose tips the body a flat 90 degrees at once, unlike Minecraft,
        // which eases in by the swim amount and adds the player's pitch when in water.
        if (player.m_20089_() == Pose.SWIMMING) {
            poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
            poseStack.m_252880_(0.0F, -1.0F, 0.3F);
        }
    }
}
