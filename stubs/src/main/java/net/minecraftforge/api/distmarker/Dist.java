// Stand-in for Forge 47's net.minecraftforge.api.distmarker.Dist: the physical side of the game.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
