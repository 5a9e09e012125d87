// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayer: a player on the server with its
// connection, game mode, opened menu (mirrored on its client), messages (recorded) and death (death message, death
// screen on its client).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerListener;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * Sounds, the death screen and menu contents reach the client as lambdas run on the local client,
 * not as packets.
 */
public class ServerPlayer extends net.minecraft.world.entity.player.Player implements CommandSource {
    /** server */
    public final MinecraftServer f_8924_;
    /** connection */
    public ServerGamePacketListenerImpl f_8906_;
    /** gameMode */
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    private int containerCounter;

    /** Messages this player was shown: chat (system) and action bar. */
    public final List<Component> systemMessages = new ArrayList<>();
    public final List<Component> actionBarMessages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    /** setGameMode */
    public boolean m_143403_(GameType type) { return f_8941_.m_143473_(type); }

    /** isCreative */
    public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }

    @Override
    public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        (actionBar ? actionBarMessages : systemMessages).add(message);
    }

    @Override
    public void m_213846_(Component message) { systemMessages.add(message); }

    @Override
    public boolean m_6999_() { return true; }

    @Override
    public boolean m_7028_() { return true; }

    /** createCommandSourceStack */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, f_8924_.m_6846_().getOpLevel(m_36316_()), f_8924_);
    }

    /** playNotifySound: only this player's client hears it */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        double x = m_20185_(), y = m_20186_(), z = m_20189_();
        f_8906_.sendToClient(() -> {
            if (Minecraft.m_91087_().f_91073_ != null) {
                Minecraft.m_91087_().f_91073_.m_7785_(x, y, z, sound, source, volume, pitch, false);
            }
        });
    }

    /** openMenu */
    public OptionalInt m_5893_(MenuProvider provider) {
        if (f_36096_ != null) m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        this.f_36096_ = menu;
        Component title = provider.m_5446_();
        int id = containerCounter;
        MenuType<?> type = menu.m_6772_();
        f_8906_.sendToClient(() -> Minecraft.m_91087_().openContainerScreen(id, type, title));
        // initMenu: the client's menu gets every slot now, then each slot as it changes
        for (int i = 0; i < menu.f_38839_.size(); i++) sendSlot(id, i, menu.f_38839_.get(i).m_7993_());
        // Only slot changes reach the client here; there is no container synchronizer as in
        // vanilla, so data values never get mirrored.
        menu.m_38893_(new ContainerListener() {
            @Override
            public void m_7934_(AbstractContainerMenu changed, int slot, ItemStack stack) { sendSlot(id, slot, stack); }

            @Override
            public void m_142153_(AbstractContainerMenu changed, int dataId, int value) {}
        });
        return OptionalInt.of(containerCounter);
    }

    private void sendSlot(int containerId, int slot, ItemStack stack) {
        ItemStack copy = stack.m_41777_();
        f_8906_.sendToClient(() -> Minecraft.m_91087_().setContainerSlot(containerId, slot, copy));
    }

    /** closeContainer */
    public void m_6915_() {
        if (f_36096_ != null) f_36096_.m_6877_(this);
        f_36096_ = null;
    }

    /** doTick: the player's own tick, run by its connection */
    public void m_9240_() {
        super.m_8119_();
        if (f_36096_ != null) f_36096_.m_38946_();
    }

    @Override
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        Component message;
        // The message is built only from the damage source's message id and its causing entity,
        // where vanilla asks the combat tracker. It goes to every player with no team visibility
        // check.
        if (m_9236_().m_46469_().m_46207_(GameRules.f_46142_)) {
            message = deathMessage(source);
            f_8924_.m_6846_().m_240416_(message, false);
        } else {
            message = Component.empty();
        }
        f_8906_.sendToClient(() -> Minecraft.m_91087_().handlePlayerCombatKill(message));
        if (!m_5833_()) m_6668_(source);
        m_20095_();
    }

    private Component deathMessage(DamageSource source) {
        Entity killer = source.m_7639_();
        String key = "death.attack." + source.m_19385_();
        return killer != null && killer != this
                ? Component.m_237110_(key + ".player", m_5446_(), killer.m_5446_())
                : Component.m_237110_(key, m_5446_());
    }

    /** restoreFrom: what a respawned player keeps */
    public void m_9015_(ServerPlayer old, boolean keepEverything) {
        // Only the inventory and the game mode carry over, and the inventory is never kept just
        // because the old player was a spectator. Vanilla also copies experience and, when keeping
        // everything, health and food.
        if (keepEverything || m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
            m_150109_().m_36006_(old.m_150109_());
        }
        m_143403_(old.f_8941_.m_9290_());
    }
}
