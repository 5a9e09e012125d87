// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.InputConstants: key state look-up against the
// stand-in Window's pressed-key set.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    /** True while the key (a GLFW key code) is held in the window with that handle. */
    public static boolean isKeyDown(long window, int key) {
        Window w = Window.byHandle(window);
        return w != null && w.isKeyPressed(key);
    }
}
