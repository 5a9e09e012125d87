// Stand-in for Minecraft 1.20.1's net.minecraft.client.Minecraft: the client singleton. It joins the
// integrated server with one local player, ticks (Forge's ClientTickEvent around the world sync, the tasks the
// server sent, the client entities and particles), opens screens through Forge's ScreenEvent.Opening, and
// starts using items the way a right-click does.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;

public class Minecraft {
    private static Minecraft instance;

    /** level */
    public ClientLevel f_91073_;
    /**
     * Vanilla has one field per name; here the two names are separate fields, kept equal only by
     * setLevel, setPlayer and m_91152_.
     */
    public ClientLevel level;
    /** player */
    public LocalPlayer f_91074_;
    public LocalPlayer player;
    /** screen */
    public Screen f_91080_;
    public Screen screen;
    /** options */
    public final Options f_91066_ = new Options();
    /** font */
    public final Font f_91062_;
    public final Font font;
    /** gameRenderer */
    public final GameRenderer f_91063_;
    public final GameRenderer gameRenderer;
    /** particleEngine */
    public final ParticleEngine f_91061_ = new ParticleEngine();
    /** gui */
    public final Gui f_91065_;
    /** gameMode */
    public final MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode(this);
    /** mouseHandler */
    public final MouseHandler f_91067_ = new MouseHandler(this);

    private final Window window = new Window(854, 480);
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final SkinManager skinManager = new SkinManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ClientPacketListener connection;
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private IntegratedServer server;
    private UUID localPlayerId;

    public Minecraft() {
        instance = this;
        this.f_91062_ = this.font = new Font();
        this.f_91063_ = this.gameRenderer = new GameRenderer(this);
        this.f_91065_ = new Gui(this);
        this.connection = new ClientPacketListener();
    }

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }

    public static Minecraft getInstance() { return instance; }

    /** getWindow */
    public Window m_91268_() { return window; }

    public Window getWindow() { return window; }

    /** getSoundManager */
    public SoundManager m_91106_() { return soundManager; }

    /** getItemRenderer */
    public ItemRenderer m_91291_() { return itemRenderer; }

    /** renderBuffers */
    public RenderBuffers m_91269_() { return renderBuffers; }

    /** getSkinManager */
    public SkinManager m_91109_() { return skinManager; }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    /** getConnection */
    public ClientPacketListener m_91403_() { return f_91073_ == null ? null : connection; }

    /** getSingleplayerServer */
    public IntegratedServer m_91092_() { return server; }

    /** getFrameTime: the partial tick of the frame being drawn */
    public float m_91297_() { return 1.0F; }

    public void setPlayer(LocalPlayer player) { this.f_91074_ = this.player = player; }

    private void setLevel(ClientLevel level) { this.f_91073_ = this.level = level; }

    /** Runs on the next client tick, after the world sync (what vanilla's packet handlers do). */
    public void tell(Runnable task) { tasks.add(task); }

    /** Joins the integrated server with one local player, as a single-player world does. */
    public ServerPlayer joinIntegratedServer(IntegratedServer server, GameProfile profile) {
        this.server = server;
        this.localPlayerId = profile.getId();
        ClientLevel clientLevel = new ClientLevel(this, server.m_206579_(), server.m_129783_().m_6106_());
        setLevel(clientLevel);
        f_91061_.m_107342_(clientLevel);
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(clientLevel));
        ServerPlayer sp = new ServerPlayer(server, server.m_129783_(), profile);
        sp.m_7678_(server.spawnX(), server.spawnY(), server.spawnZ(), 0, 0);
        server.m_6846_().m_11261_(new Connection(true), sp);
        connection.addPlayer(profile);
        clientLevel.syncFrom(server.m_129783_(), localPlayerId);
        return sp;
    }

    /** setScreen: Forge's ScreenEvent.Opening may cancel it */
    public void m_91152_(Screen screen) {
        // Unlike Forge, a replacement screen set by a listener is ignored; only cancelling counts.
        if (screen != null && MinecraftForge.EVENT_BUS.post(new ScreenEvent.Opening(screen))) return;
        if (this.f_91080_ != null) this.f_91080_.m_7861_();
        this.f_91080_ = this.screen = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /** What the client does when the server says its player died. */
    public void handlePlayerCombatKill(Component message) {
        // Always the death screen; vanilla respawns at once instead when doImmediateRespawn is on.
        if (f_91074_ != null) m_91152_(new DeathScreen(message, f_91073_.m_6106_().m_5466_()));
    }

    /** What the client does when the server opens a menu for its player: a menu of that type, on its screen. */
    public void openContainerScreen(int containerId, MenuType<?> type, Component title) {
        if (f_91074_ == null) return;
        // Only chest menus work; vanilla opens whatever screen is registered for the type.
        ChestMenu menu = (ChestMenu) type.m_39985_(containerId, f_91074_.m_150109_());
        m_91152_(new ContainerScreen(menu, f_91074_.m_150109_(), title));
    }

    /** What the client does when the server says a slot of its open menu holds a stack. */
    public void setContainerSlot(int containerId, int slot, ItemStack stack) {
        // Matched against the open screen's menu, not the player's containerMenu as in vanilla.
        if (f_91080_ instanceof AbstractContainerScreen<?> s && s.m_6262_().f_38840_ == containerId) {
            s.m_6262_().f_38839_.get(slot).m_5852_(stack);
        }
    }

    /** startUseItem: a right-click with nothing aimed at (Forge's InteractionKeyMappingTriggered may cancel it) */
    public void m_91277_() {
        if (f_91074_ == null) return;
        for (InteractionHand hand : InteractionHand.values()) {
            if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1))) return;
            if (f_91072_.m_233721_(f_91074_, hand).m_19077_()) return;
        }
    }

    /** tick */
    public void m_91398_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null && server != null) {
            f_91073_.syncFrom(server.m_129783_(), localPlayerId);
            while (!tasks.isEmpty()) tasks.poll().run();
            f_91073_.syncInventories(server.m_129783_());
            f_91073_.syncRemovals(server.m_129783_());
            f_91073_.m_104804_();
            f_91061_.m_107388_();
        }
        f_91065_.m_193832_(false);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
