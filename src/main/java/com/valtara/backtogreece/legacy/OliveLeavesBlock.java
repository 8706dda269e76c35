/*
 * Defines a leaf-material block whose drop is always OLIVE_BRANCH, in a count of one or zero.
 */
package com.valtara.backtogreece.legacy;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.Item;

public class OliveLeavesBlock extends Block {
    public OliveLeavesBlock() {
        super(Material.field_151584_j);
        func_149711_c(0.2F);
        func_149713_g(1);
        func_149672_a(SoundType.field_185850_c);
    }

    /**
     * nextInt(4) returns 0 for one of its four values, so this yields 1 a quarter of the time and
     * 0 otherwise.
     */
    @Override public int func_149745_a(Random random) { return random.nextInt(4) == 0 ? 1 : 0; }
    /**
     * State and fortune are ignored.
     */
    @Override public Item func_180660_a(IBlockState state, Random random, int fortune) { return ModContent.OLIVE_BRANCH; }
    @Override public boolean func_149662_c(IBlockState state) { return false; }
    @Override public boolean func_149686_d(IBlockState state) { return false; }
}
