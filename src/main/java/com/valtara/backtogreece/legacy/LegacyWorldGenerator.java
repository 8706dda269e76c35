/*
 * Decorates overworld chunks by sometimes building one of two structures at the chunk centre. One
 * is a temple with an altar bound to a random god, a relic chest and a priest. The other is a
 * walled city of one random nation with NPCs and a coin chest. Each builder reads the surface
 * height at the centre and abandons the structure if that height is outside its own range. A
 * temple's single god index drives both the altar's setGod and the relic item.
 */
package com.valtara.backtogreece.legacy;

import java.util.Random;

import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraftforge.fml.common.IWorldGenerator;

public class LegacyWorldGenerator implements IWorldGenerator {
    @Override
    public void generate(Random random, int chunkX, int chunkZ, World world,
                         IChunkGenerator chunkGenerator, IChunkProvider chunkProvider) {
        // Only dimension 0 is decorated.
        if (world.field_73011_w.getDimension() != 0) return;
        // The city roll happens only when the temple roll fails. So a chunk gets a temple with
        // chance 1/700 and a city with chance 699/700 × 1/1000.
        if (random.nextInt(700) == 0) {
            // The +8 centres on the chunk. The city's ±8 footprint reaches chunkX*16 + 16, which
            // is one block into the next chunk.
            temple(world, random, chunkX * 16 + 8, chunkZ * 16 + 8);
        } else if (random.nextInt(1000) == 0) {
            city(world, random, chunkX * 16 + 8, chunkZ * 16 + 8);
        }
    }

    private void temple(World world, Random random, int x, int z) {
        int y = world.func_175645_m(new BlockPos(x, 0, z)).func_177956_o();
        // Outside heights 50 to 120 no temple is built, and the roll is spent.
        if (y < 50 || y > 120) return;
        BlockPos origin = new BlockPos(x, y, z);
        // A 9×9 floor is laid at the surface level itself, replacing the top blocks there.
        for (int dx = -4; dx <= 4; dx++) for (int dz = -4; dz <= 4; dz++) {
            world.func_180501_a(origin.func_177982_a(dx, 0, dz), Blocks.field_150371_ca.func_176223_P(), 2);
        }
        // Corner pillars
        for (int dx = -4; dx <= 4; dx += 8) for (int dz = -4; dz <= 4; dz += 8) {
            // Steps of 8 visit only -4 and 4, giving four corner pillars, each five blocks tall.
            for (int dy = 1; dy <= 5; dy++) world.func_180501_a(origin.func_177982_a(dx, dy, dz), Blocks.field_150371_ca.func_176203_a(2), 2);
        }
        int god = random.nextInt(5);
        BlockPos altarPos = origin.func_177984_a();
        world.func_180501_a(altarPos, ModContent.ALTAR.func_176223_P(), 2);
        TileEntity tile = world.func_175625_s(altarPos);
        // The god is set only if the placed block produced an AltarBlock.TileAltar.
        if (tile instanceof AltarBlock.TileAltar) ((AltarBlock.TileAltar) tile).setGod(god);

        BlockPos chestPos = origin.func_177982_a(2, 1, 0);
        world.func_180501_a(chestPos, Blocks.field_150486_ae.func_176223_P(), 2);
        TileEntityChest chest = (TileEntityChest) world.func_175625_s(chestPos);
        if (chest != null) {
            // Both slots are random, but the coins skip the relic's slot so they never replace it.
            int relicSlot = random.nextInt(chest.func_70302_i_());
            chest.func_70299_a(relicSlot, new ItemStack(relic(god)));
            // With n = func_70302_i_() = 27 and relicSlot 26, 1 + nextInt(26) spans 1 to 26, so
            // (26 + that) % 27 spans 0 to 25 and never 26. The stack holds 4 to 11 coins.
            chest.func_70299_a((relicSlot + 1 + random.nextInt(chest.func_70302_i_() - 1)) % chest.func_70302_i_(), new ItemStack(ModContent.BRONZE_COIN, 4 + random.nextInt(8)));
        }
        EntityGreekNpc priest = new EntityGreekNpc(world);
        priest.setNation(PlayerLegacyData.NONE); priest.setRole(EntityGreekNpc.PRIEST);
        // The priest stands on the floor two blocks south of the altar, centred on the block.
        priest.func_70107_b(x + .5, y + 1, z + 2.5);
        world.func_72838_d(priest);
    }

    private void city(World world, Random random, int x, int z) {
        int y = world.func_175645_m(new BlockPos(x, 0, z)).func_177956_o();
        // Cities need a height between 55 and 90.
        if (y < 55 || y > 90) return;
        int nation = random.nextBoolean() ? PlayerLegacyData.TROY : PlayerLegacyData.MYCENAE;
        BlockPos origin = new BlockPos(x, y, z);
        for (int dx = -8; dx <= 8; dx++) for (int dz = -8; dz <= 8; dz++) {
            world.func_180501_a(origin.func_177982_a(dx, 0, dz), Blocks.field_150417_aV.func_176223_P(), 2);
            // Outer wall, leaving a three-block gate in the north side
            if (Math.abs(dx) == 8 || Math.abs(dz) == 8)
                for (int dy = 1; dy <= 3; dy++) if (dz != -8 || Math.abs(dx) > 1)
                    world.func_180501_a(origin.func_177982_a(dx, dy, dz), Blocks.field_150417_aV.func_176223_P(), 2);
        }
        // A 7×7 plank platform sits at y+1, covering dz 0 to 6. The chest placed later at (0, 1,
        // 1) replaces one of its planks.
        for (int dx = -3; dx <= 3; dx++) for (int dz = 0; dz <= 6; dz++)
            world.func_180501_a(origin.func_177982_a(dx, 1, dz), Blocks.field_150344_f.func_176223_P(), 2);
        // The king stands on the platform at y+2. The merchant and farmer stand at y+1 on the
        // floor beside it.
        spawn(world, origin.func_177982_a(0, 2, 4), nation, EntityGreekNpc.KING);
        spawn(world, origin.func_177982_a(-4, 1, -2), nation, EntityGreekNpc.MERCHANT);
        spawn(world, origin.func_177982_a(4, 1, -2), nation, EntityGreekNpc.FARMER);
        // Six more NPCs spread -6..6: i 0–1 get role 2, i 2–3 role 1, i 4–5 role 10. One that lands
        // over the platform stands on it, at y+2, rather than inside it.
        for (int i = 0; i < 6; i++) { int dx = random.nextInt(13) - 6, dz = random.nextInt(13) - 6; spawn(world, origin.func_177982_a(dx, Math.abs(dx) <= 3 && dz >= 0 && dz <= 6 ? 2 : 1, dz), nation, i < 2 ? EntityGreekNpc.HOPLITE : i < 4 ? EntityGreekNpc.ARCHER : EntityGreekNpc.CITIZEN); }
        BlockPos chestPos = origin.func_177982_a(0, 1, 1);
        world.func_180501_a(chestPos, Blocks.field_150486_ae.func_176223_P(), 2);
        TileEntityChest chest = (TileEntityChest) world.func_175625_s(chestPos);
        // Slot 0 gets 8 to 19 coins.
        if (chest != null) chest.func_70299_a(0, new ItemStack(ModContent.BRONZE_COIN, 8 + random.nextInt(12)));
    }

    private void spawn(World world, BlockPos pos, int nation, int role) {
        EntityGreekNpc npc = new EntityGreekNpc(world);
        npc.setNation(nation); npc.setRole(role);
        // The added .5 centres the NPC on its block.
        npc.func_70107_b(pos.func_177958_n() + .5, pos.func_177956_o(), pos.func_177952_p() + .5);
        world.func_72838_d(npc);
    }

    private Item relic(int god) {
        Item[] items = new Item[] { ModContent.GOLDEN_FLEECE, ModContent.NEREIDS_PEARL, ModContent.ASPHODEL_BLOOM, ModContent.OLIVE_BRANCH, ModContent.ADAMANT_SHARD };
        // god must be in 0 to 4, the range temple draws with nextInt(5).
        return items[god];
    }
}
