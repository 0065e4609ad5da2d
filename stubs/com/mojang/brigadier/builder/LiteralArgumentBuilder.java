// Stand-in for Brigadier's LiteralArgumentBuilder; the real game provides Brigadier.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.LiteralCommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    public LiteralArgumentBuilder(String literal) { this.literal = literal; }
    @Override public LiteralCommandNode<S> build() { return build(new LiteralCommandNode<>(literal)); }
}
