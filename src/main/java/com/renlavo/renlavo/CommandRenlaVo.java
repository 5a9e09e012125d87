/*
 * Registers a "/renlavo clear" command, gated by m_6761_(2), that goes through each level from
 * server.m_129785_(). It discards every CorpseEntity and BloodDecal it finds and reports the count
 * back to the sender.
 */
package com.renlavo.renlavo;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** /renlavo clear —— 清除世界内的尸体、血迹。OP 2。 */
@Mod.EventBusSubscriber(modid = "renlavo")
public class CommandRenlaVo {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("renlavo")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("clear")
                        .executes(context -> execute(context.getSource().m_81377_(), context.getSource()))));
    }

    public static int execute(MinecraftServer server, CommandSourceStack sender) {
        int count = 0;
        for (ServerLevel level : server.m_129785_()) {
            if (level == null) continue;
            // Entities are copied into a list first so that discarding them does not alter the
            // collection being walked.
            java.util.List<Entity> loaded = new java.util.ArrayList<>();
            level.m_8583_().forEach(loaded::add);
            for (Entity e : loaded) {
                if (e instanceof CorpseEntity || e instanceof BloodDecal) {
                    e.m_146870_();
                    count++;
                }
            }
        }
        // count is reassigned in the loop, so the lambda below cannot capture it directly and
        // needs this effectively final copy.
        int removed = count;
        if (count > 0) {
            sender.m_288197_(() -> Component.m_237110_("renlavo.clear.removed", removed), true);
        } else {
            sender.m_288197_(() -> Component.m_237115_("renlavo.clear.none"), false);
        }
        // The count becomes the command's result: for example, 3 corpses and 2 decals give 5, and
        // the result is 0 when nothing was removed.
        return count;
    }
}
