// Stand-in for Minecraft 1.20.1's net.minecraft.commands.CommandBuildContext: an empty holder (the mod's commands take no registry arguments).
package net.minecraft.commands;

public interface CommandBuildContext {
}
