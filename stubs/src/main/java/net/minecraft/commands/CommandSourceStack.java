// Stand-in for Minecraft 1.20.1's net.minecraft.commands.CommandSourceStack: only the members the mod and the stand-in use.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final CommandSource source;
    private final int permissionLevel;
    private final MinecraftServer server;

    public CommandSourceStack(CommandSource source, int permissionLevel, MinecraftServer server) {
        this.source = source;
        this.permissionLevel = permissionLevel;
        this.server = server;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return this.permissionLevel >= level;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return this.server;
    }

    /**
     * sendSuccess: to the source when it accepts success messages. (Vanilla also echoes the message to the
     * other operators when {@code allowLogging}; this stand-in has no operator list, so it does not.)
     */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        if (this.source.m_6999_()) {
            this.source.m_213846_(message.get());
        }
    }

    /** sendFailure: the message in red, to the source when it accepts failures. */
    public void m_81352_(Component message) {
        if (this.source.m_7028_()) {
            this.source.m_213846_(Component.empty().m_7220_(message).m_130940_(ChatFormatting.RED));
        }
    }
}
