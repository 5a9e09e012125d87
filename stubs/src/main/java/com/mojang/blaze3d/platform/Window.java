// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.Window: a window of fixed framebuffer size with
// gui scale 2 and a set of pressed keys (no GLFW window is opened).
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Window {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1L);
    private static final Map<Long, Window> BY_HANDLE = new ConcurrentHashMap<>();

    private final long window;
    private final int framebufferWidth;
    private final int framebufferHeight;
    private double guiScale;
    private int guiScaledWidth;
    private int guiScaledHeight;
    private final Set<Integer> pressedKeys = new HashSet<>();

    public Window(int width, int height) {
        this.window = NEXT_HANDLE.getAndIncrement();
        this.framebufferWidth = width;
        this.framebufferHeight = height;
        m_85378_(2.0D);
        BY_HANDLE.put(window, this);
    }

    /** The window that a handle from {@link #getWindow()} names, or null. */
    static Window byHandle(long handle) {
        return BY_HANDLE.get(handle);
    }

    /** setGuiScale */
    public void m_85378_(double scale) {
        this.guiScale = scale;
        int w = (int) (framebufferWidth / scale);
        this.guiScaledWidth = framebufferWidth / scale > w ? w + 1 : w;
        int h = (int) (framebufferHeight / scale);
        this.guiScaledHeight = framebufferHeight / scale > h ? h + 1 : h;
    }

    /** the native handle */
    public long getWindow() { return window; }

    /** framebuffer width */
    public int getWidth() { return framebufferWidth; }

    /** framebuffer height */
    public int getHeight() { return framebufferHeight; }

    public double getGuiScale() { return guiScale; }

    /** getGuiScaledWidth */
    public int m_85445_() { return guiScaledWidth; }

    public int getGuiScaledWidth() { return m_85445_(); }

    /** getGuiScaledHeight */
    public int m_85446_() { return guiScaledHeight; }

    public int getGuiScaledHeight() { return m_85446_(); }

    /** Stand-in input: the key (a GLFW key code) goes down. */
    public synchronized void pressKey(int key) { pressedKeys.add(key); }

    /** Stand-in input: the key (a GLFW key code) goes up. */
    public synchronized void releaseKey(int key) { pressedKeys.remove(key); }

    public synchronized boolean isKeyPressed(int key) { return pressedKeys.contains(key); }
}
