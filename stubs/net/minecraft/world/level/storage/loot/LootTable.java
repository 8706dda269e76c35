// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.LootTable, read from
// data/<ns>/loot_table/**.json: pools with rolls (a number or {min, max}), conditions, and weighted
// "minecraft:item"/"minecraft:empty" entries with an optional "minecraft:set_count" function.
package net.minecraft.world.level.storage.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

@SuppressWarnings("unchecked")
public final class LootTable {
    public static final LootTable EMPTY = new LootTable(Map.of());
    public static final Codec<LootTable> DIRECT_CODEC = Codec.of(table -> table.source, o -> new LootTable((Map<String, Object>) o));

    private final Map<String, Object> source;
    private final List<Pool> pools = new ArrayList<>();

    private LootTable(Map<String, Object> source) {
        this.source = source;
        for (Object pool : list(source, "pools")) pools.add(new Pool((Map<String, Object>) pool));
    }

    /**
     * Each roll gives one stack of the rolled count, however large, while Minecraft splits stacks
     * above the item's max stack size.
     */
    public List<ItemStack> getRandomItems(LootParams params) {
        LootContext context = new LootContext(params, params.level().getRandom());
        List<ItemStack> items = new ArrayList<>();
        for (Pool pool : pools) pool.roll(context, items);
        return items;
    }

    private static List<Object> list(Map<String, Object> map, String key) {
        return (List<Object>) map.getOrDefault(key, List.of());
    }

    private static int number(Object spec, RandomSource random) {
        if (spec instanceof Number n) return n.intValue();
        Map<String, Object> range = (Map<String, Object>) spec;
        int min = ((Number) range.get("min")).intValue();
        return min + random.nextInt(((Number) range.get("max")).intValue() - min + 1);
    }

    private static List<LootItemCondition> parseConditions(Map<String, Object> map) {
        List<LootItemCondition> conditions = new ArrayList<>();
        for (Object o : list(map, "conditions")) {
            Map<String, Object> condition = (Map<String, Object>) o;
            MapCodec<? extends LootItemCondition> codec = BuiltInRegistries.LOOT_CONDITION_TYPE.getOptional(Identifier.parse((String) condition.get("condition")))
                    .orElseThrow(() -> new IllegalArgumentException("Unknown loot condition " + condition.get("condition")));
            conditions.add(codec.decode(condition));
        }
        return conditions;
    }

    private static boolean passes(List<LootItemCondition> conditions, LootContext context) {
        return conditions.stream().allMatch(c -> c.test(context));
    }

    /**
     * Reads no bonus_rolls and no pool-level functions, which Minecraft applies.
     */
    private record Pool(Object rolls, List<Entry> entries, List<LootItemCondition> conditions) {
        Pool(Map<String, Object> json) {
            this(json.getOrDefault("rolls", 1), list(json, "entries").stream().map(e -> new Entry((Map<String, Object>) e)).toList(), parseConditions(json));
        }

        void roll(LootContext context, List<ItemStack> out) {
            if (!passes(conditions, context)) return;
            for (int n = number(rolls, context.getRandom()); n > 0; n--) {
                List<Entry> open = entries.stream().filter(e -> passes(e.conditions, context)).toList();
                int total = open.stream().mapToInt(Entry::weight).sum();
                if (total <= 0) return;
                int pick = context.getRandom().nextInt(total);
                for (Entry entry : open) {
                    pick -= entry.weight;
                    if (pick < 0) {
                        if (entry.item != null) out.add(new ItemStack(entry.item, number(entry.count, context.getRandom())));
                        break;
                    }
                }
            }
        }
    }

    /**
     * The weight ignores quality, which Minecraft adds to the weight after scaling it by the luck.
     */
    private record Entry(Item item, int weight, Object count, List<LootItemCondition> conditions) {
        Entry(Map<String, Object> json) {
            this(item(json), ((Number) json.getOrDefault("weight", 1)).intValue(), count(json), parseConditions(json));
        }

        private static Item item(Map<String, Object> json) {
            // Only item and empty entries are read and any other type throws, while Minecraft also
            // accepts tag, loot-table and composite entries.
            return switch ((String) json.get("type")) {
                case "minecraft:empty" -> null;
                case "minecraft:item" -> BuiltInRegistries.ITEM.getOptional(Identifier.parse((String) json.get("name")))
                        .orElseThrow(() -> new IllegalArgumentException("Unknown item " + json.get("name")));
                default -> throw new IllegalArgumentException("Unsupported loot entry type " + json.get("type"));
            };
        }

        private static Object count(Map<String, Object> json) {
            Object count = 1;
            for (Object o : list(json, "functions")) {
                Map<String, Object> function = (Map<String, Object>) o;
                // Any function other than set_count throws, while Minecraft runs many more item
                // functions.
                if (!"minecraft:set_count".equals(function.get("function"))) throw new IllegalArgumentException("Unsupported loot function " + function.get("function"));
                count = function.get("count");
            }
            return count;
        }
    }
}
