package com.renlavo.renlavo;

import com.renlavo.renlavo.config.RenlaVoConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.FMLPaths;

/** The stand-in game, booted once with the mod loaded as Forge loads it, and the tests' ways of driving it. */
final class TestGame {
    /**
     * These are static fields, so the game boots once per JVM, on the first use of TestGame. Every
     * test shares this server and its world under target/test-game.
     */
    static final IntegratedServer SERVER = Main.boot(Path.of("target", "test-game"), "Tester");
    static final Minecraft MC = Minecraft.m_91087_();
    /**
     * This count only grows and is never reset, so names P1, P2, … and join positions stay
     * distinct even after leaveOthers.
     */
    private static int joined;

    private TestGame() {}

    static void tick(int n) {
        for (int i = 0; i < n; i++) Main.runTick();
    }

    static ServerLevel level() { return SERVER.m_129783_(); }

    /** The server side of the client's own player. */
    static ServerPlayer local() { return SERVER.m_6846_().m_11259_(MC.f_91074_.m_20148_()); }

    /** Another player joins, standing on the ground away from the others; what is sent to them is recorded. */
    static ServerPlayer join() {
        joined++;
        ServerPlayer p = new ServerPlayer(SERVER, level(), new GameProfile(UUID.randomUUID(), "P" + joined));
        // Each joiner stands 16 blocks further along x, at a block centre: P1 at x 16.5, P2 at
        // 32.5, all at z 40.5, one block above ground.
        p.m_7678_(joined * 16 + 0.5, Level.GROUND_Y + 1, 40.5, 0, 0);
        SERVER.m_6846_().m_11261_(new Connection(false), p);
        return p;
    }

    /** Every player but the client's own leaves the game. */
    static void leaveOthers() {
        // Loops over a copy, because removing players can change the server's list while the loop
        // runs.
        for (ServerPlayer p : new ArrayList<>(SERVER.m_6846_().m_11314_())) {
            if (!p.m_20148_().equals(MC.f_91074_.m_20148_())) SERVER.m_6846_().m_11286_(p);
        }
    }

    /** The client's own player back on its feet with nothing on it, as after a fresh respawn. */
    static void resetLocal() {
        ServerPlayer p = local();
        // A missing or dead player is replaced first, so the resets below act on a live one.
        // orElseThrow fails if the client's player is not in the player list at all.
        if (p == null || p.m_21224_()) {
            p = SERVER.m_6846_().m_11236_(SERVER.m_6846_().m_11314_().stream()
                    .filter(sp -> sp.m_20148_().equals(MC.f_91074_.m_20148_())).findFirst().orElseThrow(), false);
        }
        DownedManager.remove(p.m_20148_());
        p.m_6915_();
        MC.m_91152_(null);
        p.m_150109_().m_6211_();
        // Iterates a copy before removing, for the same reason as in leaveOthers.
        for (var e : new ArrayList<>(p.m_21220_())) p.m_21195_(e.m_19544_());
        p.m_21153_(p.m_21233_());
        p.setForcedPose(null);
        p.m_7678_(SERVER.spawnX(), SERVER.spawnY(), SERVER.spawnZ(), 0, 0);
        tick(2);
    }

    static DamageSource source(ResourceKey<DamageType> type, Entity attacker) {
        return level().m_269111_().source(type, attacker, attacker);
    }

    static String key(Component message) {
        return ((TranslatableContents) message.m_214077_()).m_237508_();
    }

    /** Translation keys of what was broadcast to everyone since {@code from} that names the player (in its text or,
     *  for a key without a translation here, such as vanilla's death messages, in its arguments). */
    static List<String> broadcastKeys(int from, net.minecraft.world.entity.player.Player about) {
        // from is a value taken earlier from broadcastCount(); only messages broadcast after that
        // point are read.
        List<String> keys = new ArrayList<>();
        List<Component> all = SERVER.m_6846_().broadcastMessages;
        String name = about.m_36316_().getName();
        for (Component c : all.subList(from, all.size())) {
            if (c.getString().contains(name) || c.m_214077_() instanceof TranslatableContents t
                    && java.util.Arrays.stream(t.m_237523_()).anyMatch(a -> a instanceof Component n && n.getString().equals(name))) {
                // A translatable message is listed by its key, and any other message by its plain
                // text.
                keys.add(c.m_214077_() instanceof TranslatableContents t ? t.m_237508_() : c.getString());
            }
        }
        return keys;
    }

    static int broadcastCount() { return SERVER.m_6846_().broadcastMessages.size(); }

    /** The mod's messages delivered to a player's client, of one type. */
    static <T> List<T> sent(ServerPlayer player, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Results come in the order they were recorded, filtered to instances of type.
        for (Object o : player.f_8906_.f_9742_.sent) if (type.isInstance(o)) out.add(type.cast(o));
        return out;
    }

    /** A message as its bytes on the wire, to read its fields. */
    static FriendlyByteBuf wire(java.util.function.Consumer<FriendlyByteBuf> encoder) {
        // The Netty buffer starts with its reader index at 0, so fields read back in the order the
        // encoder wrote them.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        encoder.accept(buf);
        return buf;
    }

    static Path configFile() { return FMLPaths.CONFIGDIR.get().resolve("renlavo").resolve("config.json"); }

    /** Edits one option in the config file and reloads it, as a server admin would. */
    static void config(String key, Object value) {
        try {
            // Only this key is replaced, and the other options in the file stay. The file must
            // already exist, or the read fails as an UncheckedIOException. The value goes through
            // Gson, so config("x", 3) stores the number 3.
            JsonObject o = JsonParser.parseString(Files.readString(configFile())).getAsJsonObject();
            o.add(key, new Gson().toJsonTree(value));
            Files.writeString(configFile(), o.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The reload happens only after the write, so the running game sees the new value.
        RenlaVoConfig.load();
    }

    /** Back to the default options. */
    static void defaultConfig() {
        try {
            // A file that is already gone is not an error here.
            Files.deleteIfExists(configFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        RenlaVoConfig.load();
    }
}
