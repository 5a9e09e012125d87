// Stand-in for Minecraft 1.20.1's net.minecraft.server.MinecraftServer: one overworld, the player list, game
// rules, recipes and commands; ticks at the caller's pace with Forge's ServerTickEvent around each tick; runs
// tasks handed to execute() after the task that is running (as when handling a player's packet), and tasks told
// with tell() after the current work: the running task, or else the tick.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.storage.LevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MinecraftServer implements CommandSource, Executor {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final GameRules gameRules = new GameRules();
    private final PlayerList playerList = new PlayerList(this);
    private final RecipeManager recipeManager = new RecipeManager();
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private ServerLevel overworld;
    private Commands commands;
    private int runningTasks;
    private int tickCount;

    /** What the server console was told (command feedback and errors). */
    public final List<Component> consoleMessages = new ArrayList<>();

    protected MinecraftServer() {
        registryAccess.add(DamageTypes.bootstrap());
    }

    /** initServer: the world, recipes and commands (Forge's RegisterCommandsEvent) */
    public void start() {
        ServerLifecycleHooks.handleServerAboutToStart(this);
        recipeManager.loadFromClasspath();
        this.commands = new Commands();
        this.overworld = new ServerLevel(this, new LevelData());
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(overworld));
        LOGGER.info("Done! Server started");
    }

    public void stop() {
        LOGGER.info("Stopping server");
        for (ServerPlayer p : new ArrayList<>(playerList.m_11314_())) playerList.m_11286_(p);
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(overworld));
        ServerLifecycleHooks.handleServerStopped(this);
    }

    public double spawnX() { return 0.5; }

    public double spawnY() { return net.minecraft.world.level.Level.GROUND_Y + 1; }

    public double spawnZ() { return 0.5; }

    /** overworld */
    public ServerLevel m_129783_() { return overworld; }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return List.of(overworld); }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** getGameRules */
    public GameRules m_129900_() { return gameRules; }

    /** getCommands */
    public Commands m_129892_() { return commands; }

    /** getRecipeManager */
    public RecipeManager m_129894_() { return recipeManager; }

    /** registryAccess */
    public RegistryAccess m_206579_() { return registryAccess; }

    /** createCommandSourceStack: the console, with permission 4 */
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, 4, this);
    }

    @Override
    public void m_213846_(Component message) {
        consoleMessages.add(message);
        LOGGER.info(message.getString());
    }

    @Override
    public boolean m_6999_() { return true; }

    @Override
    public boolean m_7028_() { return true; }

    /** Runs now, unless another task is running: then after it. */
    @Override
    public void execute(Runnable task) {
        if (runningTasks > 0) tasks.add(task);
        else task.run();
    }

    /** tell: queued, to run after the current work */
    public void m_6937_(TickTask task) {
        tasks.add(task);
    }

    /** getTickCount */
    public int m_129921_() { return tickCount; }

    /** Handles something a client sent, as a task: what it hands to execute() runs right after it. */
    public void handleClientTask(Runnable task) {
        runningTasks++;
        try {
            task.run();
        } finally {
            runningTasks--;
        }
        if (runningTasks == 0) runAllTasks();
    }

    private void runAllTasks() {
        while (!tasks.isEmpty()) tasks.poll().run();
    }

    /** tickServer */
    public void m_5705_(BooleanSupplier hasTimeLeft) {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        overworld.m_8793_();
        for (ServerPlayer p : new ArrayList<>(playerList.m_11314_())) {
            if (!p.m_213877_()) p.m_9240_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        runAllTasks();
    }
}
