/*
 * Defines a block that reacts to activation in one of two ways. With Items.field_151033_d held, it
 * is destroyed and yields salvage chosen by the player's nation; with anything else, it is
 * replaced by eight soldiers of the opposing nation placed around its position.
 */
package com.valtara.backtogreece.legacy;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class TrojanHorseBlock extends Block {
    public TrojanHorseBlock() {
        super(Material.field_151575_d);
        func_149711_c(2.0F);
        func_149672_a(SoundType.field_185848_a);
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float x, float y, float z) {
        // Returns true with no effect while field_72995_K is set; every change happens on the
        // other side.
        if (world.field_72995_K) return true;
        ItemStack stack = player.func_184586_b(hand);
        if (!stack.func_190926_b() && stack.func_77973_b() == Items.field_151033_d) {
            stack.func_77972_a(1, player);
            world.func_175698_g(pos);
            // TROY players get ADAMANT_SHARD; MYCENAE and unaligned players get OLIVE_BRANCH. The
            // salvage is dropped by the player when the inventory cannot take it.
            ItemStack salvage = new ItemStack(PlayerLegacyData.nation(player) == PlayerLegacyData.TROY ? ModContent.ADAMANT_SHARD : ModContent.OLIVE_BRANCH);
            if (!player.field_71071_by.func_70441_a(salvage)) player.func_71019_a(salvage, false);
            ModContent.say(player, "You burned the Trojan Horse and exposed the trap.");
            return true;
        }
        // Any nation other than TROY, NONE included, faces TROY soldiers.
        int enemy = PlayerLegacyData.nation(player) == PlayerLegacyData.TROY ? PlayerLegacyData.MYCENAE : PlayerLegacyData.TROY;
        for (int i = 0; i < 8; i++) {
            EntityGreekNpc npc = new EntityGreekNpc(world);
            npc.setNation(enemy);
            npc.setRole(i == 0 ? EntityGreekNpc.CAPTAIN : EntityGreekNpc.HOPLITE);
            // nextInt(7) - 3 gives an offset from -3 to 3 on x and z, so 0 gives -3 and 6 gives 3.
            // The y position is one above the block, and index 0 is the single CAPTAIN.
            npc.func_70107_b(pos.func_177958_n() + world.field_73012_v.nextInt(7) - 3, pos.func_177956_o() + 1, pos.func_177952_p() + world.field_73012_v.nextInt(7) - 3);
            world.func_72838_d(npc);
        }
        world.func_175698_g(pos);
        ModContent.say(player, "Enemy soldiers were hiding inside. Defeat them.");
        return true;
    }
}
