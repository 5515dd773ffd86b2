// Stand-in for Minecraft's GameProfileArgument: a player name, @a or @s, resolved to game profiles when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class GameProfileArgument implements ArgumentType<GameProfileArgument.Result> {
    private GameProfileArgument() {
    }

    public static GameProfileArgument gameProfile() {
        return new GameProfileArgument();
    }

    public static Collection<GameProfile> getGameProfiles(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        return context.getArgument(name, Result.class).getNames(context.getSource());
    }

    /** Reads one word (up to a space). Names are looked up later, against the executing source. */
    @Override
    public Result parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String word = reader.getString().substring(start, reader.getCursor());
        if (word.isEmpty()) throw error("Expected a player name");
        switch (word) {
            case "@a":
                return source -> {
                    List<GameProfile> profiles = new ArrayList<>();
                    for (ServerPlayer p : source.getServer().getPlayerList().getPlayers()) profiles.add(p.getGameProfile());
                    return profiles;
                };
            case "@s":
                return source -> List.of(source.getPlayerOrException().getGameProfile());
            default:
                // Only @a and @s are understood here. Any other selector, such as @p or @r, or a
                // selector with [...] options (read as part of the same word), fails while
                // parsing, whereas Minecraft's selector syntax accepts these.
                if (word.startsWith("@")) {
                    reader.setCursor(start);
                    throw error("Unknown selector type '" + word + "'");
                }
                return source -> {
                    MinecraftServer server = source.getServer();
                    ServerPlayer online = server.getPlayerList().getPlayerByName(word);
                    if (online != null) return List.of(online.getGameProfile());
                    Optional<GameProfile> cached = server.getProfileCache().get(word);
                    if (cached.isEmpty()) throw error("Unknown player");
                    return List.of(cached.get());
                };
        }
    }

    private static CommandSyntaxException error(String message) {
        return new CommandSyntaxException(Component.literal(message));
    }

    @FunctionalInterface
    public interface Result {
        Collection<GameProfile> getNames(CommandSourceStack source) throws CommandSyntaxException;
    }
}
