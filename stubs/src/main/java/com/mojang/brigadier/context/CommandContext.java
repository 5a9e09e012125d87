// Stand-in for Mojang brigadier's com.mojang.brigadier.context.CommandContext: only the members the stand-in uses (no arguments).
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

public class CommandContext<S> {
    private final S source;
    private final Command<S> command;

    public CommandContext(S source, Command<S> command) {
        this.source = source;
        this.command = command;
    }

    public S getSource() {
        return this.source;
    }

    public Command<S> getCommand() {
        return this.command;
    }
}
