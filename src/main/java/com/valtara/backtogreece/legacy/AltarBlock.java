/*
 * Defines an altar block whose tile entity stores one of five god indices and runs a two-step
 * offering for each player. Placing the block copies the item's damage value, clamped to 0..4,
 * into the tile. A right click on the server passes the player and hand to TileAltar.activate.
 * Progress and completion are stored through PlayerLegacyData under a key built from dimension and
 * position, so a player can complete each altar spot only once. The god index picks the matching
 * entry of GODS and of each item, count and text table.
 */
package com.valtara.backtogreece.legacy;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class AltarBlock extends BlockContainer {
    /**
     * Indexed by the tile's god value, so its five entries line up with cases 0..4 of primary,
     * relic and primaryCount and with the name tables.
     */
    public static final String[] GODS = {"Zeus", "Poseidon", "Hades", "Athena", "Ares"};

    public AltarBlock() {
        super(Material.field_151576_e);
        func_149711_c(2.5F);
        func_149752_b(10.0F);
        func_149672_a(SoundType.field_185851_d);
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new TileAltar();
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        // Only the world where this flag is false, the server side in Minecraft, runs the
        // offering. True is returned on both sides so the click counts as handled.
        if (!world.field_72995_K) {
            TileEntity tile = world.func_175625_s(pos);
            if (tile instanceof TileAltar) ((TileAltar) tile).activate(player, hand);
        }
        return true;
    }

    @Override
    public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
        TileEntity tile = world.func_175625_s(pos);
        // Clamping keeps the index inside the five-entry tables, e.g. a stack damage of 7 gives
        // god 4 and -2 gives 0.
        if (tile instanceof TileAltar) ((TileAltar) tile).god = Math.max(0, Math.min(4, stack.func_77952_i()));
    }

    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        world.func_175713_t(pos);
        super.func_180663_b(world, pos, state);
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        return false;
    }

    public static class TileAltar extends TileEntity {
        private int god;
        /**
         * Only god is written to and read from NBT, so this set lives in memory and starts empty
         * again after the tile reloads.
         */
        private final Set<UUID> explained = new HashSet<UUID>();

        public void setGod(int value) {
            god = Math.max(0, Math.min(4, value));
            func_70296_d();
        }

        public int getGod() {
            return god;
        }

        public void activate(EntityPlayer player, EnumHand hand) {
            // The claim key is dimension:x:y:z, e.g. dimension 0 at 120, 64, -35 gives
            // 0:120:64:-35, so an altar rebuilt at the same spot counts as already claimed.
            String claim = field_145850_b.field_73011_w.getDimension() + ":" + field_174879_c.func_177958_n() + ":" + field_174879_c.func_177956_o() + ":" + field_174879_c.func_177952_p();
            if (PlayerLegacyData.hasClaim(player, claim)) {
                ModContent.say(player, "You have already completed this altar.");
                return;
            }
            Item primary = primary(god);
            Item relic = relic(god);
            int amount = primaryCount(god);
            ItemStack held = player.func_184586_b(hand);
            NBTTagCompound progress = PlayerLegacyData.get(player);
            String progressKey = "AltarProgress:" + claim;
            // Step one counts as done when the player's data holds true under
            // AltarProgress:<claim>; a missing key reads false.
            boolean firstDone = progress.func_74767_n(progressKey);
            // The first step needs the primary item in the used hand and a successful consume of
            // amount items, e.g. god 3 takes 8 Emeralds. A failed consume leaves the flag unset
            // and prints both requirements.
            if (!firstDone && !held.func_190926_b() && held.func_77973_b() == primary) {
                if (!PlayerLegacyData.consume(player, primary, amount)) {
                    message(player, "Offer " + amount + " " + primaryName(god) + ", then " + relicName(god) + ".");
                    return;
                }
                progress.func_74757_a(progressKey, true);
                ModContent.say(player, "Now offer " + relicName(god) + ".");
            } else if (firstDone && !held.func_190926_b() && held.func_77973_b() == relic) {
                PlayerLegacyData.consume(player, relic, 1);
                PlayerLegacyData.addFavor(player, god, 25);
                PlayerLegacyData.claim(player, claim);
                progress.func_82580_o(progressKey);
                explained.remove(player.func_110124_au());
                field_145850_b.func_184133_a(null, field_174879_c, ModContent.SACRIFICE_ACCEPTED, SoundCategory.BLOCKS, 1.0F, 1.0F);
                ModContent.say(player, GODS[god] + " accepts your offering. Favor: " + PlayerLegacyData.favor(player, god) + ".");
            } else {
                // Anything else, such as an empty hand or the wrong item, repeats the prompt for
                // the step the player is on.
                message(player, firstDone ? "Offer " + relicName(god) + "." : "Offer " + amount + " " + primaryName(god) + ", then " + relicName(god) + ".");
            }
        }

        private void message(EntityPlayer player, String text) {
            ModContent.say(player, text);
            if (!explained.add(player.func_110124_au())) ModContent.say(player, source(god));
        }

        private static Item primary(int god) {
            switch (god) {
                case 0: return ModContent.GOLD_COIN;
                case 1: return Items.field_151115_aP;
                case 2: return Items.field_151078_bh;
                case 3: return Items.field_151166_bC;
                default: return Items.field_151042_j;
            }
        }

        /**
         * Gives 16 for gods 1 and 4, 10 for god 2 and 8 for gods 0 and 3.
         */
        private static int primaryCount(int god) { return god == 1 || god == 4 ? 16 : god == 2 ? 10 : 8; }
        private static Item relic(int god) {
            switch (god) {
                case 0: return ModContent.GOLDEN_FLEECE;
                case 1: return ModContent.NEREIDS_PEARL;
                case 2: return ModContent.ASPHODEL_BLOOM;
                case 3: return ModContent.OLIVE_BRANCH;
                default: return ModContent.ADAMANT_SHARD;
            }
        }
        /**
         * The name arrays are indexed directly by god, so an index outside 0..4 would throw;
         * setGod and placement clamp it first.
         */
        private static String primaryName(int god) { return new String[]{"Gold Coins", "Raw Fish", "Rotten Flesh", "Emeralds", "Iron Ingots"}[god]; }
        private static String relicName(int god) { return new String[]{"a Golden Fleece", "a Nereid's Pearl", "an Asphodel Bloom", "an Olive Branch", "an Adamant Shard"}[god]; }
        private static String source(int god) {
            return new String[]{
                    "Golden Fleeces are found in jungle temple, desert temple, and woodland mansion chests.",
                    "Nereid's Pearls are found in ocean monument and Poseidon temple chests.",
                    "Asphodel Blooms are found in stronghold and underground temple chests.",
                    "Break Olive Leaves by hand to find an Olive Branch.",
                    "Adamant Shards are found in fortress and war-camp chests. Champions can also drop one."
            }[god];
        }

        @Override public NBTTagCompound func_189515_b(NBTTagCompound tag) { super.func_189515_b(tag); tag.func_74768_a("God", god); return tag; }
        @Override public void func_145839_a(NBTTagCompound tag) { super.func_145839_a(tag); god = tag.func_74762_e("God"); }
    }
}
