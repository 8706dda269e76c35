// Stand-in for Minecraft: net.minecraft.world.item.Items, the vanilla items the program names,
// registered as minecraft:<name>.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.item.equipment.Equippable;

public final class Items {
    public static final Item AIR = register("air", Item::new, new Item.Properties());
    public static final Item WHEAT = simple("wheat");
    public static final Item DIAMOND = simple("diamond");
    public static final Item EMERALD = simple("emerald");
    public static final Item IRON_INGOT = simple("iron_ingot");
    /**
     * Registered as a plain item, so its description id starts with item rather than block as the
     * game's block item does; the candle and banners are likewise plain items here.
     */
    public static final Item DIAMOND_BLOCK = simple("diamond_block");
    public static final Item WRITABLE_BOOK = register("writable_book", Item::new, new Item.Properties().stacksTo(1));
    public static final Item WRITTEN_BOOK = register("written_book", Item::new, new Item.Properties().stacksTo(16));
    public static final Item FILLED_MAP = register("filled_map", MapItem::new, new Item.Properties());
    public static final Item POTION = register("potion", Item::new, new Item.Properties().stacksTo(1));
    public static final Item SPLASH_POTION = register("splash_potion", Item::new, new Item.Properties().stacksTo(1));
    public static final Item ARROW = simple("arrow");
    public static final Item CANDLE = simple("candle");
    public static final Item FIRE_CHARGE = simple("fire_charge");
    public static final Item FLINT_AND_STEEL = tool("flint_and_steel", 64);
    public static final Item SADDLE = register("saddle", Item::new, new Item.Properties().stacksTo(1));
    public static final Item LEATHER_HORSE_ARMOR = register("leather_horse_armor", Item::new, new Item.Properties().stacksTo(1)
            .component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.BODY, Optional.of(EquipmentAssets.LEATHER), true)));
    public static final Item BOW = tool("bow", 384);
    public static final Item TRIDENT = tool("trident", 250);
    public static final Item STONE_SPEAR = tool("stone_spear", 131);
    public static final Item COPPER_SPEAR = tool("copper_spear", 190);
    public static final Item IRON_SPEAR = tool("iron_spear", 250);
    public static final Item GOLDEN_SPEAR = tool("golden_spear", 32);
    public static final Item COPPER_HELMET = tool("copper_helmet", 121);
    public static final Item COPPER_CHESTPLATE = tool("copper_chestplate", 176);
    public static final Item GOLDEN_HELMET = tool("golden_helmet", 77);
    public static final Item IRON_CHESTPLATE = tool("iron_chestplate", 240);
    public static final Item SHIELD = register("shield", Item::new, new Item.Properties().durability(336)
            .component(DataComponents.BLOCKS_ATTACKS, new BlocksAttacks(0.25f, 1f,
                    List.of(new BlocksAttacks.DamageReduction(90f, Optional.empty(), 0f, 1f)),
                    new BlocksAttacks.ItemDamageFunction(3f, 1f, 1f), Optional.empty(), Optional.empty(), Optional.empty())));
    public static final Item APPLE = food("apple", 4, 2.4f);
    public static final Item BREAD = food("bread", 5, 6f);
    public static final Item COD = food("cod", 2, 0.4f);
    public static final Item SALMON = food("salmon", 2, 0.4f);
    public static final Item COOKED_BEEF = food("cooked_beef", 8, 12.8f);
    public static final Item COOKED_MUTTON = food("cooked_mutton", 6, 9.6f);
    public static final Item SWEET_BERRIES = food("sweet_berries", 2, 0.4f);
    public static final Item HONEY_BOTTLE = food("honey_bottle", 6, 1.2f);
    public static final Item ENCHANTED_GOLDEN_APPLE = food("enchanted_golden_apple", 4, 9.6f);
    public static final Colored BANNER = new Colored("banner");

    private Items() {}

    private static Item simple(String name) {
        return register(name, Item::new, new Item.Properties());
    }

    /**
     * Only durability is set; the game's tools, weapons and armour also carry attribute modifiers
     * and enchantability, and its armour is equippable.
     */
    private static Item tool(String name, int durability) {
        return register(name, Item::new, new Item.Properties().durability(durability));
    }

    /**
     * Only the food component is set; the game's foods also carry a consumable component, and for
     * the enchanted golden apple that component lists its effects.
     */
    private static Item food(String name, int nutrition, float saturation) {
        return register(name, Item::new, new Item.Properties().component(DataComponents.FOOD, new FoodProperties(nutrition, saturation)));
    }

    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), factory.apply(properties));
    }

    /** One item per dye colour, registered as minecraft:<colour>_<name>. */
    public static final class Colored {
        private final Map<DyeColor, Item> byColor = new EnumMap<>(DyeColor.class);

        Colored(String name) {
            for (DyeColor color : DyeColor.values()) {
                byColor.put(color, register(color.getSerializedName() + "_" + name, Item::new, new Item.Properties().stacksTo(16)));
            }
        }

        public Item pick(DyeColor color) {
            return byColor.get(color);
        }
    }
}
