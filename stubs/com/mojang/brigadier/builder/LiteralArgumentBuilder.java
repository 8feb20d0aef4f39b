/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Builds a literal word with its requirement, command and following words. */
public class LiteralArgumentBuilder<S> {
    private final String literal;
    private final List<LiteralArgumentBuilder<S>> children = new ArrayList<>();
    private Predicate<S> requirement = s -> true;
    private Command<S> command;

    protected LiteralArgumentBuilder(String literal) { this.literal = literal; }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }
    /**
     * Takes only literal builders here, while Brigadier's then also accepts argument builders and
     * built command nodes.
     */
    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) { children.add(child); return this; }
    public LiteralArgumentBuilder<S> requires(Predicate<S> requirement) { this.requirement = requirement; return this; }
    public LiteralArgumentBuilder<S> executes(Command<S> command) { this.command = command; return this; }

    public CommandNode<S> build() {
        CommandNode<S> node = new CommandNode<>(literal, requirement, command);
        for (LiteralArgumentBuilder<S> child : children) node.addChild(child.build());
        return node;
    }
}
