package com.renlavo.renlavo.client;

import com.renlavo.renlavo.CorpseEntity;
import com.renlavo.renlavo.network.RenlaVoNetwork;
import com.renlavo.renlavo.network.DragStartPacket;
import com.renlavo.renlavo.network.DragStopPacket;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Client-side drag raycast. While the use key + Shift is held, finds the closest
 * {@link CorpseEntity} along the player's look ray (within reach) and asks
 * the server to start dragging it. On release, asks the server to stop.
 *
 * <p>This class only issues requests to the server; it does not predict.</p>
 */
@Mod.EventBusSubscriber(modid = "renlavo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class CorpseDragClient {
    private static final double REACH = 3.0D;

    /**
     * Holds the entity id the server was last asked to drag; -1 means none.
     */
    private static int currentDragId = -1;

    private CorpseDragClient() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Running only in the START phase sends at most one request per tick.
        if (event.phase != TickEvent.Phase.START) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // With no live player, any held drag is released so it does not linger.
        if (player == null || !player.m_6084_()) {
            stopDrag();
            return;
        }

        boolean wantUse = mc.f_91066_.f_92095_.m_90857_();
        boolean wantSneak  = mc.f_91066_.f_92090_.m_90857_();

        CorpseEntity target = null;
        if (wantUse && wantSneak) {
            target = findAimedCorpse(player, mc.f_91073_);
        }

        if (target != null) {
            // Packets go only when the target changes. When switching corpses, the old drag is
            // stopped before the new one starts.
            if (currentDragId != target.m_19879_()) {
                if (currentDragId != -1) {
                    RenlaVoNetwork.CHANNEL.send(PacketDistributor.SERVER.noArg(),
                            new DragStopPacket(currentDragId));
                }
                RenlaVoNetwork.CHANNEL.send(PacketDistributor.SERVER.noArg(),
                        new DragStartPacket(target.m_19879_()));
                currentDragId = target.m_19879_();
            }
        } else {
            // Releasing either key or losing aim ends the drag.
            stopDrag();
        }
    }

    private static void stopDrag() {
        if (currentDragId != -1) {
            // Always send a STOP regardless of whether we still see the corpse.
            RenlaVoNetwork.CHANNEL.send(PacketDistributor.SERVER.noArg(),
                    new DragStopPacket(currentDragId));
            currentDragId = -1;
        }
    }

    /**
     * Single ray-intersection: pick the closest corpse whose AABB the look vector
     * hits at distance ≤ {@link #REACH}.
     */
    private static CorpseEntity findAimedCorpse(LocalPlayer player, Level level) {
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20154_();
        Vec3 end = eye.m_82549_(look.m_82490_(REACH));
        // The player's box grown by REACH covers every corpse the reach-limited ray can touch.
        AABB search = player.m_20191_().m_82400_(REACH);

        CorpseEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (CorpseEntity c : level.m_45976_(CorpseEntity.class, search)) {
            // The 0.3 margin on each side makes the corpse easier to hit than its bare box.
            AABB box = c.m_20191_().m_82400_(0.3D);
            Optional<Vec3> hit = box.m_82371_(eye, end);
            if (hit.isPresent()) {
                double d = eye.m_82554_(hit.get());
                // Distance runs to the ray's entry point. The strict < keeps the first corpse
                // found on a tie.
                if (d < bestDist) { bestDist = d; best = c; }
            }
        }
        return best;
    }
}
