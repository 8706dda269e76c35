// Stand-in for Brigadier: the command tree; parses a command line through it and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true);

    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    /** Runs {@code input} (without a leading slash) as {@code source}; returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) reader.skip();
            CommandNode<S> next = node.parseChild(reader, source, arguments);
            if (next == null) throw new CommandSyntaxException(node == root ? UNKNOWN : "Incorrect argument for command", reader);
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException(UNKNOWN, reader);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
