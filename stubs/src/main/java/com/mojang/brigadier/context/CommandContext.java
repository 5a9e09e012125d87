// Stand-in for Mojang brigadier's com.mojang.brigadier.context.CommandContext: only the members the stand-in uses (no arguments).
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Command<S> command;
    private final StringRange range;

    public CommandContext(S source, String input, Command<S> command, StringRange range) {
        this.source = source;
        this.input = input;
        this.command = command;
        this.range = range;
    }

    public S getSource() {
        return this.source;
    }

    public String getInput() {
        return this.input;
    }

    public Command<S> getCommand() {
        return this.command;
    }

    public StringRange getRange() {
        return this.range;
    }
}
