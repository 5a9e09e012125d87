// Stand-in for Minecraft 1.20.1's net.minecraft.server.TickTask: a task told to the server. Its tick only hurries
// it on a lagging server, which the stand-in never is, so it is not kept.
package net.minecraft.server;

public class TickTask implements Runnable {
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
