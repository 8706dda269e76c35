// Stand-in for Brigadier: a literal or argument node of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    /** A literal node when {@code type} is null, else an argument node. */
    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
    }

    public Command<S> getCommand() {
        return command;
    }

    public List<CommandNode<S>> getChildren() {
        return List.copyOf(children.values());
    }

    /** Adds a child; a child of the same name is merged into the existing one. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) existing.command = node.command;
        node.children.values().forEach(existing::addChild);
    }

    /**
     * Reads the next word as the literal child it names, else as one of the argument children the
     * source may use; the parsed value goes into {@code arguments}. Null when nothing fits.
     */
    public CommandNode<S> parseChild(StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        CommandNode<S> literal = children.get(word);
        List<CommandNode<S>> candidates = literal != null && literal.type == null ? List.of(literal)
                : children.values().stream().filter(child -> child.type != null).toList();
        List<CommandSyntaxException> errors = new ArrayList<>();
        for (CommandNode<S> child : candidates) {
            if (!child.requirement.test(source)) continue;
            reader.setCursor(start);
            try {
                if (child.type == null) reader.setCursor(start + word.length());
                else arguments.put(child.name, child.type.parse(reader));
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader);
                }
                return child;
            } catch (CommandSyntaxException e) {
                errors.add(e);
            }
        }
        reader.setCursor(start);
        if (errors.size() == 1) throw errors.get(0);
        return null;
    }
}
