// Stand-in for brigadier's CommandDispatcher: holds the command tree, parses input word by word and runs the command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Builds the literal and adds it under the root. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return built;
    }

    /**
     * Parses the input (words separated by single spaces) down the tree and runs the command of the
     * last node reached. At each node the visible children are tried in order, literals first, then
     * arguments; the first that matches is taken (no backtracking).
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ARGUMENT_SEPARATOR_CHAR) throw error("Expected whitespace to end one argument, but found trailing data");
                // A single trailing space is skipped here and the command still runs; brigadier's
                // own dispatcher leaves it unread and rejects the input.
                reader.skip();
            }
            CommandNode<S> next = matchLiteral(node, reader, source);
            if (next == null) next = matchArgument(node, reader, source, arguments);
            node = next;
        }
        Command<S> command = node.getCommand();
        if (node == root || command == null) throw error("Unknown or incomplete command");
        return command.run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> matchLiteral(CommandNode<S> node, StringReader reader, S source) {
        int start = reader.getCursor();
        int end = reader.getString().indexOf(ARGUMENT_SEPARATOR_CHAR, start);
        String word = reader.getString().substring(start, end < 0 ? reader.getTotalLength() : end);
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal && literal.getLiteral().equals(word) && child.canUse(source)) {
                reader.setCursor(start + word.length());
                return child;
            }
        }
        return null;
    }

    private CommandNode<S> matchArgument(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException firstError = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode<S, ?> argument) || !child.canUse(source)) continue;
            try {
                Object value = argument.getType().parse(reader);
                if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR) {
                    throw error("Expected whitespace to end one argument, but found trailing data");
                }
                arguments.put(argument.getName(), value);
                return child;
            } catch (CommandSyntaxException e) {
                if (firstError == null) firstError = e;
                reader.setCursor(start);
            }
        }
        if (firstError != null) throw firstError;
        throw error(node == root ? "Unknown or incomplete command" : "Incorrect argument for command");
    }

    private static CommandSyntaxException error(String message) {
        return new CommandSyntaxException(new LiteralMessage(message));
    }
}
