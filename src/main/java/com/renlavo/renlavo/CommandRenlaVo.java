package com.renlavo.renlavo;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.WorldServer;

/** /renlavo clear —— 清除世界内的尸体、血迹。OP 2。 */
public class CommandRenlaVo extends CommandBase {

    @Override
    public String func_71517_b() {
        return "renlavo";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/renlavo clear";
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public java.util.List<String> func_184883_a(MinecraftServer server, ICommandSender sender,
                                                String[] args, BlockPos pos) {
        if (args.length == 1) return func_71530_a(args, new String[]{"clear"});
        return java.util.Collections.emptyList();
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length == 0 || !"clear".equals(args[0])) {
            throw new WrongUsageException(func_71518_a(sender));
        }
        int count = 0;
        for (WorldServer ws : server.field_71305_c) {
            if (ws == null) continue;
            java.util.List<Entity> loaded = new java.util.ArrayList<>(ws.field_72996_f);
            for (Entity e : loaded) {
                if (e instanceof CorpseEntity || e instanceof BloodDecal) {
                    e.func_70106_y();
                    count++;
                }
            }
        }
        if (count > 0) {
            sender.func_145747_a(new TextComponentTranslation("renlavo.clear.removed", count));
        } else {
            sender.func_145747_a(new TextComponentTranslation("renlavo.clear.none"));
        }
    }
}
