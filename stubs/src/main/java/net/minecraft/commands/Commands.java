// Stand-in for Minecraft 1.20.1's net.minecraft.commands.Commands (with Forge's RegisterCommandsEvent): the server's command dispatcher.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import org.slf4j.Logger;

public class Commands {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // Only commands added by event listeners are registered in this stub, unlike Minecraft,
        // which first registers all of its built-in commands.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(this.dispatcher));
    }

    /** performPrefixedCommand */
    public int m_230957_(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        // No Forge command event is posted in this stub, so listeners cannot cancel or change a
        // command, unlike Forge, which posts one before running it.
        return this.performCommand(this.dispatcher.parse(command, source), command);
    }

    private int performCommand(ParseResults<CommandSourceStack> parse, String command) {
        CommandSourceStack source = parse.getContext().getSource();
        try {
            return this.dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.m_81352_(e.getRawMessage() instanceof Component component
                    ? component : Component.literal(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int cursor = Math.min(e.getInput().length(), e.getCursor());
                MutableComponent context = Component.empty().m_130940_(ChatFormatting.GRAY);
                if (cursor > 10) {
                    context.m_7220_(Component.literal("..."));
                }
                context.m_7220_(Component.literal(e.getInput().substring(Math.max(0, cursor - 10), cursor)));
                if (cursor < e.getInput().length()) {
                    context.m_7220_(Component.literal(e.getInput().substring(cursor))
                            .m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.UNDERLINE));
                }
                context.m_7220_(Component.translatable("command.context.here")
                        .m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.ITALIC));
                source.m_81352_(context);
            }
            return 0;
        } catch (Exception e) {
            LOGGER.error("Command exception: /{}", command, e);
            source.m_81352_(Component.translatable("command.failed"));
            return 0;
        }
    }

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }
}
