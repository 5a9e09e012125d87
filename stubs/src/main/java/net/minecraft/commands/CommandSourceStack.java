// Stand-in for Minecraft 1.20.1's net.minecraft.commands.CommandSourceStack: only the members the mod and the stand-in use.
package net.minecraft.commands;

import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final CommandSource source;
    private final Vec3 worldPosition;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    @Nullable
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level,
                              int permissionLevel, String textName, Component displayName,
                              MinecraftServer server, @Nullable Entity entity) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return this.permissionLevel >= level;
    }

    /** getTextName */
    public String m_81357_() {
        return this.textName;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return this.server;
    }

    /** getLevel */
    public ServerLevel m_81372_() {
        return this.level;
    }

    /** getEntity */
    @Nullable
    public Entity m_81373_() {
        return this.entity;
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
