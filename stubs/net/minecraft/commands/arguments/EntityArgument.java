// Stand-in for Minecraft: an entity argument: a player name, an entity UUID, or @s (self), @p (nearest player),
// @a (all players), @e (all entities).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class EntityArgument implements ArgumentType<String> {
    private final boolean onePlayer;

    private EntityArgument(boolean onePlayer) {
        this.onePlayer = onePlayer;
    }

    public static EntityArgument player() {
        return new EntityArgument(true);
    }

    public static EntityArgument entities() {
        return new EntityArgument(false);
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return select(context, name).stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).findFirst()
                .orElseThrow(() -> new CommandSyntaxException("No player was found"));
    }

    public static Collection<? extends Entity> getEntities(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<Entity> found = select(context, name);
        if (found.isEmpty()) throw new CommandSyntaxException("No entity was found");
        return found;
    }

    private static List<Entity> select(CommandContext<CommandSourceStack> context, String name) {
        CommandSourceStack source = context.getSource();
        ServerLevel level = source.getLevel();
        String selector = context.getArgument(name, String.class);
        Stream<? extends Entity> found = switch (selector) {
            case "@s" -> Stream.ofNullable(source.getEntity());
            case "@p" -> level.players().stream().min(Comparator.comparingDouble(p -> p.distanceToSqr(source.getPosition()))).stream();
            // Lists only players in the source's level, whereas Minecraft's @a selects players in
            // every dimension.
            case "@a" -> level.players().stream();
            // Minecraft's @e searches every loaded dimension, not just the source's level.
            case "@e" -> level.getAllEntities().stream();
            default -> Stream.of(source.getServer().getPlayerList().getPlayerByName(selector), byUuid(level, selector))
                    .filter(Objects::nonNull);
        };
        return new ArrayList<>(found.toList());
    }

    private static Entity byUuid(ServerLevel level, String text) {
        try {
            return level.getEntity(UUID.fromString(text));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            String selector = "@" + reader.readUnquotedString();
            // Accepts no @r or @n and no bracketed filters such as [type=...], whereas Minecraft's
            // selector parser supports both.
            if (selector.equals("@s") || selector.equals("@p") || !onePlayer && (selector.equals("@a") || selector.equals("@e"))) {
                return selector;
            }
            reader.setCursor(start);
            throw new CommandSyntaxException(onePlayer ? "Only one player is allowed, but " + selector + " may select more"
                    : "Unknown selector type '" + selector + "'", reader);
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw new CommandSyntaxException("Invalid name or UUID", reader);
        return name;
    }
}
