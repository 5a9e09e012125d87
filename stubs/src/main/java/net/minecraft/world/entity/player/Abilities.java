// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    /** invulnerable */
    public boolean f_35934_;
    /** instabuild */
    public boolean f_35937_;
}
