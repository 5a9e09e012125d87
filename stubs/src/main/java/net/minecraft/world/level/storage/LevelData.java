// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.LevelData: world properties.
package net.minecraft.world.level.storage;

public class LevelData {
    private boolean hardcore;

    /** isHardcore */
    public boolean m_5466_() { return hardcore; }
}
