// Stand-in for Minecraft: a chest's contents, here only a loot table rolled when the chest is first opened.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class ChestBlockEntity extends BlockEntity {
    public static final BlockEntityType<ChestBlockEntity> TYPE = BuiltInRegistries.BLOCK_ENTITY_TYPE.register(
            Identifier.withDefaultNamespace("chest"), new BlockEntityType<>(ChestBlockEntity::new, Set.of(Blocks.CHEST)));

    private @Nullable ResourceKey<LootTable> lootTable;

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        // Only the loot-table key is read. Minecraft's chest also loads its stored items and the
        // loot table's seed.
        String table = input.getStringOr("LootTable", "");
        lootTable = table.isEmpty() ? null : ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse(table));
    }

    /** Rolls the loot table, once (origin: the chest's centre), and gives what it yields to the player. */
    public void emptyInto(ServerLevel level, Player player) {
        if (lootTable == null) return;
        LootParams params = new LootParams.Builder(level).withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(worldPosition))
                .create(LootContextParamSets.CHEST);
        // Items go straight into the player's inventory. Minecraft instead unpacks a chest's loot
        // table into the chest's own slots.
        for (ItemStack stack : level.getServer().reloadableRegistries().getLootTable(lootTable).getRandomItems(params)) {
            if (!stack.isEmpty()) player.getInventory().placeItemBackInInventory(stack);
        }
        lootTable = null;
        setChanged();
    }
}
