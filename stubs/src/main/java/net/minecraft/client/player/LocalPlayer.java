// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.LocalPlayer: the client's own player. Each tick
// reads the movement keys into its Input and posts Forge's MovementInputUpdateEvent; respawn asks the server.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public class LocalPlayer extends AbstractClientPlayer {
    private final Minecraft minecraft;
    /** input */
    public Input f_108618_;
    /** input (official name) */
    public Input input;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.minecraft = minecraft;
        this.f_108618_ = this.input = new KeyboardInput(minecraft.f_91066_);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_8107_();
    }

    @Override
    public void m_8107_() {
        f_108618_.m_214106_(m_6144_(), 0.3F);
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, f_108618_));
    }

    @Override
    public void m_5661_(net.minecraft.network.chat.Component message, boolean actionBar) {
        if (actionBar) minecraft.f_91065_.m_93063_(message, false);
    }

    /** respawn: asks the integrated server for a new player */
    public void m_7583_() {
        MinecraftServer server = minecraft.m_91092_();
        if (server == null) return;
        server.handleClientTask(() -> {
            ServerPlayer sp = server.m_6846_().m_11259_(m_20148_());
            if (sp != null && sp.m_21224_()) server.m_6846_().m_11236_(sp, false);
        });
    }
}
