// Stand-in for the player's hands, keyboard and screen (the stand-in host): the console verbs.
package host;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.netty.buffer.Unpooled;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Turns each console line into a player action on the server and its in-process client, and after
 * each line respawns a dead player and copies the inventory and any changed synced attachments to
 * the client copy.
 */
final class Console {
    private final Host host;
    private final ServerPlayer player;
    private final Minecraft mc = Minecraft.getInstance();
    private final Map<AttachmentType<?>, byte[]> sent = new HashMap<>();
    private IRecipeRegistration jei;

    Console(Host host) {
        this.host = host;
        this.player = host.player;
    }

    void exec(String line) {
        if (line.isEmpty()) return;
        String verb = line.split(" ", 2)[0], arg = line.substring(verb.length()).strip();
        if (line.startsWith("/")) {
            host.server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
        } else switch (verb) {
            case "tick" -> {
                for (int i = Integer.parseInt(arg); i > 0; i--) tick();
            }
            case "look" -> look();
            case "use" -> use(arg);
            case "useon" -> useOn(arg.split(" +"));
            case "attack" -> player.attack(entity(arg));
            case "hold" -> {
                int slot = Integer.parseInt(arg);
                if (slot < 0 || slot > 8) throw new IllegalArgumentException("Hotbar slots are 0-8");
                player.getInventory().setSelectedSlot(slot);
            }
            case "key" -> {
                if (!mc.pressKey(arg)) throw new IllegalArgumentException("No key mapping " + arg);
                mc.tick();
            }
            case "screen" -> System.out.println(mc.gui.screenText());
            case "click" -> {
                if (!screen().click(arg)) throw new IllegalArgumentException("No widget " + arg);
            }
            case "type" -> {
                if (!screen().type(arg)) throw new IllegalArgumentException("No text field");
            }
            case "close" -> screen().onClose();
            case "hud" -> System.out.print(mc.gui.hudText());
            case "render" -> render(arg);
            case "jei" -> jei(arg);
            case "inv" -> inv();
            case "quit" -> host.stop();
            case "save" -> host.save();
            default -> System.out.println("Unknown: " + verb);
        }
        if (!host.stopped()) settle();
    }

    /** One game tick: the server, then the client. */
    private void tick() {
        host.server.tickServer();
        settle();
        mc.tick();
    }

    /** A dead player respawns (as from the death screen); the client copy catches up. */
    private void settle() {
        if (player.isDeadOrDying()) {
            host.server.getPlayerList().respawn(player);
            System.out.println("You died; respawned at " + player.blockPosition().toShortString());
        }
        sync();
    }

    /**
     * The client copy catches up: the inventory (as the container sync does), and the synced attachments whose
     * bytes changed, through their stream codec.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void sync() {
        var inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) mc.player.getInventory().setItem(i, inv.getItem(i).copy());
        mc.player.getInventory().setSelectedSlot(inv.getSelectedSlot());
        for (AttachmentType type : NeoForgeRegistries.ATTACHMENT_TYPES) {
            StreamCodec codec = type.streamCodec();
            if (!type.syncsTo(player, player) || !player.hasData(type)) continue;
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            codec.encode(buf, player.getData(type));
            byte[] bytes = new byte[buf.readableBytes()];
            buf.getBytes(buf.readerIndex(), bytes);
            if (Arrays.equals(bytes, sent.get(type))) continue;
            sent.put(type, bytes);
            mc.player.setData(type, codec.decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes))));
        }
    }

    private Entity entity(String id) {
        Entity e = player.level().getEntity(Integer.parseInt(id));
        if (e == null) throw new IllegalArgumentException("No entity " + id);
        return e;
    }

    private void look() {
        ServerLevel level = player.level();
        List<Entity> near = level.getEntities(player, new AABB(player.blockPosition()).inflate(48), e -> true);
        near.sort(Comparator.comparingDouble(player::distanceTo));
        for (Entity e : near)
            System.out.printf("#%d %s \"%s\" at %.1f %.1f %.1f%n", e.getId(), BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()),
                    e.getName().getString(), e.getX(), e.getY(), e.getZ());
        BlockPos below = player.blockPosition().below();
        System.out.println("Standing on " + BuiltInRegistries.BLOCK.getKey(level.getBlockState(below).getBlock()) + " at "
                + below.getX() + " " + below.getY() + " " + below.getZ());
    }

    /** {@code use <id>} right-clicks an entity; {@code use} alone uses the held item in the air, on the client then the server. */
    private void use(String arg) {
        if (!arg.isEmpty()) {
            player.interactOn(entity(arg), InteractionHand.MAIN_HAND);
            return;
        }
        // Using the held item in the air posts no right-click-item event here, unlike NeoForge,
        // which fires PlayerInteractEvent.RightClickItem before the item's use runs.
        for (Player p : List.of(mc.player, player)) p.getMainHandItem().getItem().use(p.level(), p, InteractionHand.MAIN_HAND);
    }

    private void useOn(String[] xyz) {
        BlockPos pos = new BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos);
        InteractionHand hand = InteractionHand.MAIN_HAND;
        // Only the server player's RightClickBlock event is posted, and the hit is always the
        // block's centre facing up, whereas in the game the event fires on each side and the hit
        // face and point come from where the player is looking.
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos)).isCanceled()) return;
        for (Player p : List.of(mc.player, player)) {
            BlockState state = p.level().getBlockState(pos);
            if (state.getBlock().use(p.getItemInHand(hand), state, p.level(), pos, p, hand, hit) == InteractionResult.PASS)
                p.getItemInHand(hand).getItem().use(p.level(), p, hand);
        }
    }

    private Screen screen() {
        Screen screen = mc.gui.getScreen();
        if (screen == null) throw new IllegalStateException("No screen open");
        return screen;
    }

    private void render(String id) {
        List<String> drawn = mc.getEntityRenderDispatcher().render(mc.level.getEntity(entity(id).getId()));
        if (drawn == null) System.out.println("No renderer for " + id);
        else drawn.forEach(System.out::println);
    }

    /** The info pages the @JeiPlugin classes register, loaded once as JEI does at start. */
    private void jei(String id) {
        if (jei == null) {
            jei = new IRecipeRegistration();
            for (Class<?> c : host.loader.annotated(JeiPlugin.class)) ((IModPlugin) host.loader.create(c)).registerRecipes(jei);
        }
        Item item = BuiltInRegistries.ITEM.getOptional(Identifier.parse(id)).orElseThrow(() -> new IllegalArgumentException("No item " + id));
        for (Component line : jei.getIngredientInfo(item)) System.out.println(line.getString());
    }

    private void inv() {
        var inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty()) System.out.println(i + (i == inv.getSelectedSlot() ? "*" : "") + ": " + s.getCount() + " "
                    + BuiltInRegistries.ITEM.getKey(s.getItem()) + " \"" + s.getHoverName().getString() + "\"");
        }
    }
}
