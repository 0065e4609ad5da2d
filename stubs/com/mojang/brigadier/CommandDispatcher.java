// Stand-in for Brigadier's CommandDispatcher: parses a typed line word by word and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() { return root; }

    /** A literal is tried before an argument; a node whose requirement fails is not offered. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        for (String word : input.trim().split(" +")) {
            if (node.getRedirect() != null) node = node.getRedirect();
            CommandNode<S> next = node.getChild(word);
            if (next != null && (next.getType() != null || !next.canUse(source))) next = null;
            // The first argument child the source can use parses the word, and a failed parse
            // throws at once, where Brigadier tries each such child and weighs the results before
            // it reports an error.
            for (CommandNode<S> child : node.getChildren()) {
                if (next != null) break;
                if (child.getType() == null || !child.canUse(source)) continue;
                context.put(child.getName(), child.getType().parse(word));
                next = child;
            }
            if (next == null) throw new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(context);
    }
}
