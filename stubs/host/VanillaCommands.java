// Stand-in for Minecraft's vanilla commands (the stand-in host): the few a console needs to set a scene.
package host;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

final class VanillaCommands {
    /** A namespaced id such as {@code minecraft:bread} (namespace optional). */
    private static final ArgumentType<Identifier> ID = reader -> {
        int start = reader.getCursor();
        while (reader.canRead() && "abcdefghijklmnopqrstuvwxyz0123456789_-.:/".indexOf(reader.peek()) >= 0) reader.skip();
        return Identifier.parse(reader.getString().substring(start, reader.getCursor()));
    };

    static void register(CommandDispatcher<CommandSourceStack> d) {
        // Unlike vanilla /give, which needs a target selector and reads item components, this
        // gives only to the executing player and takes a bare item id.
        d.register(literal("give").then(argument("item", ID).executes(c -> give(c, 1))
                .then(argument("count", IntegerArgumentType.integer(1)).executes(c -> give(c, IntegerArgumentType.getInteger(c, "count"))))));
        // Only absolute coordinates and only the executing player are supported; vanilla /tp also
        // takes ~ and ^ offsets, entity targets and a destination entity.
        d.register(literal("tp").then(argument("x", DoubleArgumentType.doubleArg()).then(argument("y", DoubleArgumentType.doubleArg())
                .then(argument("z", DoubleArgumentType.doubleArg()).executes(c -> {
                    ServerPlayer p = c.getSource().getPlayerOrException();
                    p.teleportTo(DoubleArgumentType.getDouble(c, "x"), DoubleArgumentType.getDouble(c, "y"), DoubleArgumentType.getDouble(c, "z"));
                    return ok(c, "Teleported Player");
                })))));
        d.register(literal("time").then(literal("set")
                .then(literal("day").executes(c -> time(c, 1000)))
                .then(literal("night").executes(c -> time(c, 13000)))
                .then(argument("time", IntegerArgumentType.integer(0)).executes(c -> time(c, IntegerArgumentType.getInteger(c, "time"))))));
        d.register(literal("kill").executes(c -> kill(c, c.getSource().getEntityOrException()))
                .then(argument("target", EntityArgument.entities()).executes(c -> {
                    int n = 0;
                    for (Entity e : EntityArgument.getEntities(c, "target")) n += kill(c, e);
                    return n;
                })));
        // Unlike vanilla /summon, positions are plain absolute numbers and no NBT argument may
        // follow the coordinates.
        d.register(literal("summon").then(argument("type", ID).executes(c -> summon(c, c.getSource().getPosition()))
                .then(argument("x", DoubleArgumentType.doubleArg()).then(argument("y", DoubleArgumentType.doubleArg())
                        .then(argument("z", DoubleArgumentType.doubleArg()).executes(c -> summon(c, new Vec3(
                                DoubleArgumentType.getDouble(c, "x"), DoubleArgumentType.getDouble(c, "y"), DoubleArgumentType.getDouble(c, "z")))))))));
        // Vanilla /setblock also reads relative coordinates, bracketed block state properties and
        // a destroy, keep or replace mode; this stub takes absolute integers, a block id and
        // optional SNBT.
        d.register(literal("setblock").then(argument("x", IntegerArgumentType.integer()).then(argument("y", IntegerArgumentType.integer())
                .then(argument("z", IntegerArgumentType.integer()).then(argument("block", StringArgumentType.greedyString()).executes(VanillaCommands::setblock))))));
        // Vanilla /place structure takes an optional position; here the structure always starts at
        // the command source's position.
        d.register(literal("place").then(literal("structure").then(argument("structure", ID).executes(c -> {
            Identifier id = c.getArgument("structure", Identifier.class);
            BlockPos at = BlockPos.containing(c.getSource().getPosition());
            ServerLevel level = c.getSource().getLevel();
            Structure structure = level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getOptional(id)
                    .orElseThrow(() -> error("Unknown structure " + id));
            if (!structure.generate(level, ChunkPos.containing(at), biome -> true).isValid()) throw error("Could not place structure " + id);
            return ok(c, "Generated structure " + id + " at " + at.getX() + ", " + at.getY() + ", " + at.getZ());
        }))));
    }

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        Identifier id = c.getArgument("item", Identifier.class);
        Item item = BuiltInRegistries.ITEM.getOptional(id).orElseThrow(() -> error("Unknown item " + id));
        ItemStack stack = new ItemStack(item, count);
        Component name = stack.getHoverName();
        ServerPlayer p = c.getSource().getPlayerOrException();
        if (!p.getInventory().add(stack)) p.drop(stack, false);
        return ok(c, "Gave " + count + " [" + name.getString() + "] to Player");
    }

    private static int time(CommandContext<CommandSourceStack> c, int time) {
        c.getSource().getLevel().setDayTime(time);
        return ok(c, "Set the time to " + time);
    }

    private static int kill(CommandContext<CommandSourceStack> c, Entity e) {
        e.kill(c.getSource().getLevel());
        return ok(c, "Killed " + e.getName().getString());
    }

    private static int summon(CommandContext<CommandSourceStack> c, Vec3 at) throws CommandSyntaxException {
        Identifier id = c.getArgument("type", Identifier.class);
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElseThrow(() -> error("Unknown entity " + id));
        ServerLevel level = c.getSource().getLevel();
        Entity e = type.create(level, EntitySpawnReason.COMMAND);
        if (e == null) throw error("Unable to summon entity");
        e.snapTo(at.x, at.y, at.z, 0, 0);
        if (e instanceof Mob mob) {
            if (NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob, level, at.x, at.y, at.z, EntitySpawnReason.COMMAND)).isSpawnCancelled())
                throw error("Unable to summon entity");
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(e.blockPosition()), EntitySpawnReason.COMMAND, null);
        }
        level.addFreshEntity(e);
        return ok(c, "Summoned new " + e.getName().getString() + " (#" + e.getId() + ")");
    }

    private static int setblock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        BlockPos pos = new BlockPos(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "y"), IntegerArgumentType.getInteger(c, "z"));
        String spec = StringArgumentType.getString(c, "block");
        int brace = spec.indexOf('{');
        Identifier id = Identifier.parse((brace < 0 ? spec : spec.substring(0, brace)).strip());
        Block block = BuiltInRegistries.BLOCK.getOptional(id).orElseThrow(() -> error("Unknown block " + id));
        ServerLevel level = c.getSource().getLevel();
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        if (brace >= 0) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be == null) throw error(id + " has no block entity data");
            be.loadWithComponents(TagValueInput.create(TagParser.parseCompoundFully(spec.substring(brace))));
            be.setChanged();
        }
        return ok(c, "Changed the block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ());
    }

    private static int ok(CommandContext<CommandSourceStack> c, String message) {
        c.getSource().sendSuccess(() -> Component.literal(message), false);
        return 1;
    }

    private static CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message);
    }
}
