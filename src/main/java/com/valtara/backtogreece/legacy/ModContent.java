/*
 * Creates the mod's items, blocks and sounds in static field initializers. Each initializer names
 * its object, assigns the creative tab, and appends it to ITEMS or BLOCKS, and Forge registry
 * event handlers then register those lists in bulk. Block items are built during item
 * registration, one per block, with the altar getting its own item class. The client model handler
 * matches this by giving the altar five metadata models. The file also holds the entity
 * registration, a chat helper, and two simple items: a guide that prints instructions and a
 * compass that reports the closest altar tile entity.
 */
package com.valtara.backtogreece.legacy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.registries.IForgeRegistry;

@Mod.EventBusSubscriber(modid = "backtogreece")
public final class ModContent {
    /**
     * Both lists must be declared above every content field, because item, add and block append to
     * them while the static initializers run; a list declared later would still be null then.
     * Block items made in registerItems are never added to ITEMS.
     */
    public static final List<Item> ITEMS = new ArrayList<>();
    public static final List<Block> BLOCKS = new ArrayList<>();

    /**
     * Declared before the content fields because add and block pass TAB to each one. The icon
     * method reads GOLD_COIN only when called, after class initialization has assigned that field.
     */
    public static final CreativeTabs TAB = new CreativeTabs("backtogreece") {
        @Override
        public ItemStack func_78016_d() {
            return new ItemStack(GOLD_COIN);
        }
    };

    public static final Item BRONZE_COIN = item("bronze_coin");
    public static final Item SILVER_COIN = item("silver_coin");
    public static final Item GOLD_COIN = item("gold_coin");
    public static final Item OLIVE_BRANCH = item("olive_branch");
    public static final Item GOLDEN_FLEECE = item("golden_fleece");
    public static final Item NEREIDS_PEARL = item("nereids_pearl");
    public static final Item ASPHODEL_BLOOM = item("asphodel_bloom");
    public static final Item ADAMANT_SHARD = item("adamant_shard");
    public static final Item CHARIOT_KIT = item("chariot_kit").func_77625_d(1);
    public static final Item GUIDE_BOOK = add(new GuideItem(), "guide_book");
    public static final Item OATH_COMPASS = add(new CompassItem(), "oath_compass");
    public static final Item SHIELD_OF_TROY = add(new LegacyShield(), "shield_of_troy");
    public static final Item SHIELD_OF_MYCENAE = add(new LegacyShield(), "shield_of_mycenae");
    public static final Block ALTAR = block(new AltarBlock(), "altar");
    public static final Block TROJAN_HORSE = block(new TrojanHorseBlock(), "trojan_horse");
    public static final Block OLIVE_LEAVES = block(new OliveLeavesBlock(), "olive_leaves");
    public static final Block NPC_SPAWNER = block(new NpcSpawnerBlock(), "npc_spawner");

    public static final SoundEvent COIN_PAID = sound("coin_paid");
    public static final SoundEvent EVENT_BEGINS = sound("event_begins");
    public static final SoundEvent GLORY_UP = sound("glory_up");
    public static final SoundEvent SACRIFICE_ACCEPTED = sound("sacrifice_accepted");
    public static final SoundEvent RELIC_BLESSING = sound("relic_blessing");
    public static final SoundEvent RENOUNCE = sound("renounce");
    public static final SoundEvent SIEGE_BEGUN = sound("siege_begun");
    public static final SoundEvent OATH_SWORN = sound("oath_sworn");
    public static final SoundEvent HORSE_OPENS = sound("horse_opens");
    /**
     * Must follow the nine sound fields, or it would hold nulls. registerSounds registers only
     * this array, so a new sound field also has to be listed here.
     */
    private static final SoundEvent[] SOUNDS = {
            COIN_PAID, EVENT_BEGINS, GLORY_UP, SACRIFICE_ACCEPTED,
            RELIC_BLESSING, RENOUNCE, SIEGE_BEGUN, OATH_SWORN, HORSE_OPENS
    };

    private ModContent() {
    }

    private static Item item(String id) {
        return add(new Item(), id);
    }

    /**
     * Sets the registry name backtogreece:<id> and passes backtogreece.<id> to func_77655_b, so
     * gold_coin yields backtogreece:gold_coin and backtogreece.gold_coin. Returning the argument
     * typed as T lets fields such as GUIDE_BOOK keep their subclass instance.
     */
    private static <T extends Item> T add(T value, String id) {
        value.setRegistryName("backtogreece", id)
                .func_77655_b("backtogreece" + "." + id)
                .func_77637_a(TAB);
        ITEMS.add(value);
        return value;
    }

    /**
     * Same naming and tab steps as add, through the block methods; the block's item form is
     * created later in registerItems.
     */
    private static <T extends Block> T block(T value, String id) {
        value.setRegistryName("backtogreece", id)
                .func_149663_c("backtogreece" + "." + id)
                .func_149647_a(TAB);
        BLOCKS.add(value);
        return value;
    }

    /**
     * One ResourceLocation serves as both the sound's key and its registry name, e.g.
     * backtogreece:coin_paid.
     */
    private static SoundEvent sound(String id) {
        ResourceLocation key = new ResourceLocation("backtogreece", id);
        return new SoundEvent(key).setRegistryName(key);
    }

    /**
     * Entity ids 1 and 2 must stay distinct; each gets tracking range 80, update frequency 3,
     * velocity updates on, and two spawn egg colors.
     */
    public static void registerEntities() {
        EntityRegistry.registerModEntity(new ResourceLocation("backtogreece", "greek_npc"),
                EntityGreekNpc.class, "greek_npc", 1, BackToGreeceLegacy.INSTANCE, 80, 3, true, 0xC9A66B, 0x8B2E2E);
        EntityRegistry.registerModEntity(new ResourceLocation("backtogreece", "war_horse"),
                EntityWarHorse.class, "war_horse", 2, BackToGreeceLegacy.INSTANCE, 80, 3, true, 0x6B4528, 0xD0B080);
    }

    @SubscribeEvent
    public static void registerBlocks(RegistryEvent.Register<Block> event) {
        event.getRegistry().registerAll(BLOCKS.toArray(new Block[0]));
    }

    @SubscribeEvent
    public static void registerItems(RegistryEvent.Register<Item> event) {
        IForgeRegistry<Item> registry = event.getRegistry();
        registry.registerAll(ITEMS.toArray(new Item[0]));
        for (Block block : BLOCKS) {
            // Each block gets one block item under the block's own registry name. Only ALTAR uses
            // AltarItemBlock; every other block gets a plain ItemBlock.
            ItemBlock blockItem = block == ALTAR ? new AltarItemBlock(block) : new ItemBlock(block);
            blockItem.setRegistryName(block.getRegistryName());
            registry.register(blockItem);
        }
    }

    @SubscribeEvent
    public static void registerSounds(RegistryEvent.Register<SoundEvent> event) {
        event.getRegistry().registerAll(SOUNDS);
    }

    @Mod.EventBusSubscriber(value = Side.CLIENT, modid = "backtogreece")
    public static final class ClientModels {
        @SubscribeEvent
        public static void registerModels(ModelRegistryEvent event) {
            for (Item item : ITEMS) model(item);
            for (Block block : BLOCKS) {
                // Block items are not in ITEMS, so each is fetched from its block here.
                Item item = Item.func_150898_a(block);
                if (block == ALTAR) {
                    // Metadata 0 to 4 all point at the same inventory model location.
                    for (int meta = 0; meta < 5; meta++) model(item, meta);
                } else {
                    model(item);
                }
            }
        }

        private static void model(Item item) { model(item, 0); }
        /**
         * Maps the item at this metadata to <registry name>#inventory, e.g.
         * backtogreece:gold_coin#inventory at meta 0.
         */
        private static void model(Item item, int meta) {
            ModelLoader.setCustomModelResourceLocation(item, meta, new ModelResourceLocation(item.getRegistryName(), "inventory"));
        }
    }

    /**
     * Every message sent in this code goes through here as an unformatted TextComponentString.
     */
    public static void say(EntityPlayer player, String message) {
        player.func_145747_a(new TextComponentString(message));
    }

    public static final class GuideItem extends Item {
        @Override
        public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
            // Text is sent only while field_72995_K is false. On either side the held stack comes
            // back unchanged with SUCCESS.
            if (!world.field_72995_K) {
                say(player, "Back to Greece: Find a city and speak to its king to choose Troy or Mycenae.");
                say(player, "Defeat enemy soldiers for glory and coins. Recruit soldiers by right-clicking them with coins.");
                say(player, "Right-click an altar empty-handed for its rite. Click again to learn where its relic is found.");
                say(player, "Commands: /btg status, /btg warband, /btg boon lesser, /btg boon greater.");
            }
            return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
        }
    }

    public static final class CompassItem extends Item {
        @Override
        public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
            if (!world.field_72995_K) {
                BlockPos target = null;
                double best = Double.MAX_VALUE;
                // Keeps the TileAltar with the smallest func_177951_i value to the player's
                // position; the strict < keeps the first one found on a tie. For example, altars
                // measuring 40 and 25 leave target at the second. No range limit applies, so
                // target stays null only when no TileAltar is in the collection.
                for (TileEntity tile : world.field_147482_g) {
                    if (tile instanceof AltarBlock.TileAltar) {
                        double distance = tile.func_174877_v().func_177951_i(player.func_180425_c());
                        if (distance < best) { best = distance; target = tile.func_174877_v(); }
                    }
                }
                if (target == null) say(player, "No discovered altar is nearby.");
                else say(player, "Nearest altar: " + target.func_177958_n() + ", " + target.func_177956_o() + ", " + target.func_177952_p() + ".");
            }
            return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
        }
    }
}
