// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.MultiPlayerGameMode: what the client does
// on use, interact and attack, and the same action handled by the integrated server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** useItem */
    public InteractionResult m_233721_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        InteractionResultHolder<ItemStack> r = stack.m_41682_(player.m_9236_(), player, hand);
        if (r.m_19095_() != stack) player.m_21008_(hand, r.m_19095_());
        onServer(player, sp -> sp.f_8941_.m_6261_(sp, sp.m_9236_(), sp.m_21120_(hand), hand));
        return r.m_19089_();
    }

    /** interact */
    public InteractionResult m_105226_(Player player, Entity target, InteractionHand hand) {
        InteractionResult r = player.m_36157_(target, hand);
        int id = target.m_19879_();
        onServer(player, sp -> {
            Entity e = sp.m_9236_().m_6815_(id);
            if (e != null) sp.m_36157_(e, hand);
        });
        return r;
    }

    /** attack */
    public void m_105223_(Player player, Entity target) {
        // Runs the attack only on the server player, unlike Minecraft's method, which also makes
        // the client player attack and resets its attack strength.
        int id = target.m_19879_();
        onServer(player, sp -> {
            Entity e = sp.m_9236_().m_6815_(id);
            if (e != null) sp.m_5706_(e);
        });
    }

    private void onServer(Player player, java.util.function.Consumer<ServerPlayer> action) {
        MinecraftServer server = minecraft.m_91092_();
        if (server == null) return;
        server.handleClientTask(() -> {
            ServerPlayer sp = server.m_6846_().m_11259_(player.m_20148_());
            if (sp == null) return;
            sp.m_150109_().f_35977_ = player.m_150109_().f_35977_;
            action.accept(sp);
        });
    }
}
