// Stand-in for Minecraft: the vanilla blocks the program and the terrain use, registered as minecraft:<name>.
package net.minecraft.world.level.block;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    public static final Block AIR = register("air", Block::new, Properties.of().air());
    public static final Block STONE = register("stone", Block::new, Properties.of().mapColor(MapColor.STONE).strength(1.5f, 6f));
    public static final Block BEDROCK = register("bedrock", Block::new, Properties.of().mapColor(MapColor.STONE).strength(-1f, 3_600_000f));
    public static final Block DIRT = register("dirt", Block::new, Properties.of().mapColor(MapColor.DIRT).strength(0.5f));
    /**
     * A plain block here; Minecraft's grass block spreads and decays.
     */
    public static final Block GRASS_BLOCK = register("grass_block", Block::new, Properties.of().mapColor(MapColor.GRASS).strength(0.6f).sound(SoundType.GRASS));
    public static final Block COARSE_DIRT = register("coarse_dirt", Block::new, Properties.of().mapColor(MapColor.DIRT).strength(0.5f));
    public static final Block MOSS_BLOCK = register("moss_block", Block::new, Properties.of().mapColor(MapColor.PLANT).strength(0.1f));
    /**
     * Sand and gravel are plain blocks here, so they never fall as they do in Minecraft.
     */
    public static final Block SAND = register("sand", Block::new, Properties.of().mapColor(MapColor.SAND).strength(0.5f));
    public static final Block GRAVEL = register("gravel", Block::new, Properties.of().mapColor(MapColor.STONE).strength(0.6f));
    public static final Block CLAY = register("clay", Block::new, Properties.of().mapColor(MapColor.STONE).strength(0.6f));
    public static final Block SNOW_BLOCK = register("snow_block", Block::new, Properties.of().strength(0.2f));
    /**
     * A plain block here, so entities neither sink nor freeze in it as in Minecraft.
     */
    public static final Block POWDER_SNOW = register("powder_snow", Block::new, Properties.of().strength(0.25f).noCollision());
    public static final Block TERRACOTTA = register("terracotta", Block::new, Properties.of().mapColor(MapColor.DIRT).strength(1.25f, 4.2f));
    public static final Block SANDSTONE = register("sandstone", Block::new, Properties.of().mapColor(MapColor.SAND).strength(0.8f));
    public static final Block SMOOTH_SANDSTONE = register("smooth_sandstone", Block::new, Properties.of().mapColor(MapColor.SAND).strength(2f, 6f));
    public static final Block SANDSTONE_STAIRS = register("sandstone_stairs", StairBlock::new, Properties.of().mapColor(MapColor.SAND).strength(0.8f));
    public static final Block SMOOTH_SANDSTONE_STAIRS = register("smooth_sandstone_stairs", StairBlock::new, Properties.of().mapColor(MapColor.SAND).strength(2f, 6f));
    public static final Block COAL_ORE = register("coal_ore", Block::new, Properties.of().mapColor(MapColor.STONE).strength(3f, 3f));
    public static final Block IRON_ORE = register("iron_ore", Block::new, Properties.of().mapColor(MapColor.STONE).strength(3f, 3f));
    public static final Block GOLD_ORE = register("gold_ore", Block::new, Properties.of().mapColor(MapColor.STONE).strength(3f, 3f));
    public static final Block DIAMOND_ORE = register("diamond_ore", Block::new, Properties.of().mapColor(MapColor.STONE).strength(3f, 3f));
    public static final Block STONE_BRICKS = register("stone_bricks", Block::new, Properties.of().mapColor(MapColor.STONE).strength(1.5f, 6f));
    public static final Block STONE_BRICK_STAIRS = register("stone_brick_stairs", StairBlock::new, Properties.of().mapColor(MapColor.STONE).strength(1.5f, 6f));
    public static final Block DEEPSLATE_BRICKS = register("deepslate_bricks", Block::new, Properties.of().mapColor(MapColor.STONE).strength(3.5f, 6f));
    public static final Block QUARTZ_BLOCK = register("quartz_block", Block::new, Properties.of().strength(0.8f));
    public static final Block CHISELED_QUARTZ_BLOCK = register("chiseled_quartz_block", Block::new, Properties.of().strength(0.8f));
    public static final Block OAK_PLANKS = register("oak_planks", Block::new, Properties.of().mapColor(MapColor.WOOD).strength(2f, 3f).sound(SoundType.WOOD).ignitedByLava());
    public static final Block OAK_FENCE_GATE = register("oak_fence_gate", FenceGateBlock::new, Properties.of().mapColor(MapColor.WOOD).strength(2f, 3f).sound(SoundType.WOOD).ignitedByLava());
    public static final Block CHEST = register("chest", ChestBlock::new, Properties.of().mapColor(MapColor.WOOD).strength(2.5f).sound(SoundType.WOOD).noOcclusion().ignitedByLava());
    /**
     * Campfire and fire are plain blocks here: no burning, cooking or spread.
     */
    public static final Block CAMPFIRE = register("campfire", Block::new, Properties.of().mapColor(MapColor.WOOD).strength(2f).sound(SoundType.WOOD).noOcclusion());
    public static final Block FIRE = register("fire", Block::new, Properties.of().noCollision().replaceable());
    /**
     * Water and lava are plain blocks here and never flow, unlike Minecraft's liquid blocks.
     */
    public static final Block WATER = register("water", Block::new, Properties.of().mapColor(MapColor.WATER).liquid(new FluidState(Fluids.WATER)));
    public static final Block LAVA = register("lava", Block::new, Properties.of().liquid(new FluidState(Fluids.LAVA)));
    /**
     * Each carpet is a plain block here; Minecraft's carpets are thin and each colour has its own
     * map colour.
     */
    public static final Colored CARPET = new Colored("carpet", Properties.of().strength(0.1f).noOcclusion().ignitedByLava());


    private Blocks() {}

    private static Block register(String name, Function<Properties, Block> factory, Properties properties) {
        Block block = factory.apply(properties);
        BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), block);
        return block;
    }

    /** One block per dye colour, registered as minecraft:<colour>_<name>. */
    public static final class Colored {
        private final Map<DyeColor, Block> byColor = new EnumMap<>(DyeColor.class);

        Colored(String name, Properties properties) {
            for (DyeColor color : DyeColor.values()) {
                byColor.put(color, register(color.name().toLowerCase(Locale.ROOT) + "_" + name, Block::new, properties));
            }
        }

        public Block pick(DyeColor color) {
            return byColor.get(color);
        }
    }
}
