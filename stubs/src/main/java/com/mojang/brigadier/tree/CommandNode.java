// Stand-in for Mojang brigadier's com.mojang.brigadier.tree.CommandNode: literal children only.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Map<String, LiteralCommandNode<S>> literals = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public Command<S> getCommand() {
        return this.command;
    }

    public Collection<CommandNode<S>> getChildren() {
        return this.children.values();
    }

    public boolean canUse(S source) {
        return this.requirement.test(source);
    }

    public void addChild(CommandNode<S> node) {
        if (node instanceof RootCommandNode) {
            throw new UnsupportedOperationException("Cannot add a RootCommandNode as a child to any other CommandNode");
        }
        CommandNode<S> child = this.children.get(node.getName());
        if (child != null) {
            if (node.getCommand() != null) {
                child.command = node.getCommand();
            }
            for (CommandNode<S> grandchild : node.getChildren()) {
                child.addChild(grandchild);
            }
        } else {
            this.children.put(node.getName(), node);
            // Only literals are indexed here, while brigadier also keeps argument children in a
            // map of their own.
            if (node instanceof LiteralCommandNode<S> literal) {
                this.literals.put(node.getName(), literal);
            }
        }
    }

    public abstract String getName();

    public abstract void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) throws CommandSyntaxException;

    /** The child literal named by the next word of the input, if any. */
    public Collection<? extends CommandNode<S>> getRelevantNodes(StringReader input) {
        int cursor = input.getCursor();
        while (input.canRead() && input.peek() != ' ') {
            input.skip();
        }
        String text = input.getString().substring(cursor, input.getCursor());
        input.setCursor(cursor);
        LiteralCommandNode<S> literal = this.literals.get(text);
        // When no literal matches, this stub gives an empty list, while brigadier's node returns
        // its argument children instead.
        return literal != null ? Collections.singleton(literal) : Collections.emptyList();
    }
}
