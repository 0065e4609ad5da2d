// Stand-in for Brigadier's CommandNode: a literal when it has no argument type.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;
    private CommandNode<S> redirect;

    public CommandNode(String name, ArgumentType<?> type) { this.name = name; this.type = type; }

    public void setup(Predicate<S> requirement, Command<S> command, CommandNode<S> redirect) {
        this.requirement = requirement;
        this.command = command;
        this.redirect = redirect;
    }

    /**
     * A child with a name already present replaces the old one, where Brigadier merges them by
     * keeping both sets of children and taking the new command if it has one.
     */
    public void addChild(CommandNode<S> child) { children.put(child.name, child); }
    public CommandNode<S> getChild(String name) { return children.get(name); }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public String getName() { return name; }
    public ArgumentType<?> getType() { return type; }
    public boolean canUse(S source) { return requirement.test(source); }
    public Command<S> getCommand() { return command; }
    public CommandNode<S> getRedirect() { return redirect; }
}
