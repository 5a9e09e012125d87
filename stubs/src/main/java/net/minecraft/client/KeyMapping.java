// Stand-in for Minecraft 1.20.1's net.minecraft.client.KeyMapping: a named key and whether it is held.
package net.minecraft.client;

public class KeyMapping {
    private boolean isDown;

    public KeyMapping(String name) {
    }

    /** isDown */
    public boolean m_90857_() { return isDown; }

    /** setDown */
    public void m_7249_(boolean down) { this.isDown = down; }
}
