// Stand-in for Minecraft 1.20.1's net.minecraft.client.main.Main: starts the game with Forge and the mods on
// the classpath, opens a single-player world with one player, ticks 20 times a second and hands console lines to
// the server's command dispatcher; `stop` ends it.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.Bootstrap;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {
    private static final Logger LOGGER = LoggerFactory.getLogger(Main.class);
    private static IntegratedServer server;

    public static void main(String[] args) throws InterruptedException {
        Path gameDir = Path.of("run");
        String name = "Player";
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
            if (args[i].equals("--username")) name = args[i + 1];
        }
        boot(gameDir, name);
        ConcurrentLinkedQueue<String> lines = new ConcurrentLinkedQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line.trim());
            } catch (Exception e) {
                LOGGER.warn("Console closed: {}", e.toString());
            }
            lines.add("stop");
        }, "Server console handler");
        console.setDaemon(true);
        console.start();
        long next = System.nanoTime();
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                if (line.isEmpty()) continue;
                if (line.equals("stop")) {
                    server.stop();
                    return;
                }
                server.m_129892_().m_230957_(server.m_129893_(), line);
            }
            runTick();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
    }

    /** Starts Forge with the mods, the integrated server and the client with one player. */
    public static IntegratedServer boot(Path gameDir, String playerName) {
        FMLPaths.loadAbsolutePaths(gameDir.toAbsolutePath());
        LOGGER.info("Setting user: {}", playerName);
        Bootstrap.m_135870_();
        new Minecraft();
        ModLoader.get().gatherAndInitializeMods();
        ModLoader.get().loadMods();
        server = new IntegratedServer();
        server.start();
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes(StandardCharsets.UTF_8));
        Minecraft.m_91087_().joinIntegratedServer(server, new GameProfile(id, playerName));
        return server;
    }

    /** One game tick: the server, then the client, then one frame. */
    public static void runTick() {
        server.m_5705_(() -> true);
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91398_();
        mc.f_91063_.m_109093_(mc.m_91297_(), System.nanoTime(), true);
    }
}
