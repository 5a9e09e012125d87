// Stand-in for Mojang brigadier's com.mojang.brigadier.context.CommandContextBuilder: only the members the stand-in uses.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public class CommandContextBuilder<S> {
    private final S source;
    private StringRange range;
    private Command<S> command;

    public CommandContextBuilder(S source, int start) {
        this.source = source;
        this.range = StringRange.at(start);
    }

    public S getSource() {
        return this.source;
    }

    public CommandContextBuilder<S> withNode(CommandNode<S> node, StringRange range) {
        // This only widens the range, while brigadier's builder also adds the node to its list of
        // parsed nodes.
        this.range = StringRange.encompassing(this.range, range);
        return this;
    }

    public CommandContextBuilder<S> withCommand(Command<S> command) {
        this.command = command;
        return this;
    }

    public StringRange getRange() {
        return this.range;
    }

    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(this.source, this.range.getStart());
        copy.range = this.range;
        copy.command = this.command;
        return copy;
    }

    public CommandContext<S> build() {
        return new CommandContext<>(this.source, this.command);
    }
}
