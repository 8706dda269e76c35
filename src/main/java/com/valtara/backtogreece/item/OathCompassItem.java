/*
 * Keeps a compass stack's lodestone tracker aimed at the carrying player's nation home and shows
 * that home's X and Z coordinates in the tooltip. inventoryTick builds the wanted tracker, or null
 * when there is no home, and writes it only when it differs from what the stack holds. The tooltip
 * reads back the same component, so it shows whatever the last tick stored.
 */
package com.valtara.backtogreece.item;

import com.valtara.backtogreece.nation.PlayerNationData;
import com.valtara.backtogreece.registry.ModAttachments;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.item.component.TooltipDisplay;

import org.jspecify.annotations.Nullable;

/**
 * The Oath Compass — a compass that points to the carrying player's nation home. Every inventory
 * tick keeps its lodestone tracker pointed at that home; no home, no target.
 */
public class OathCompassItem extends Item {

    public OathCompassItem(Properties props) {
        super(props);
    }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity carrier, @Nullable EquipmentSlot slot) {
        // Non-player carriers leave the stack as it is.
        if (!(carrier instanceof Player player)) return;
        PlayerNationData data = ModAttachments.NATION.get(player);
        // The home is placed in the dimension the carrier is currently in, so the target follows
        // the player between dimensions.
        LodestoneTracker desired = data.home()
                .map(pos -> new LodestoneTracker(Optional.of(GlobalPos.of(level.dimension(), pos)), false))
                .orElse(null);
        LodestoneTracker current = stack.get(DataComponents.LODESTONE_TRACKER);
        // Record equality skips the write when nothing changed, so the stack's components are not
        // reset every tick.
        if (Objects.equals(current, desired)) return;
        // With no home the component is removed rather than kept with an empty target.
        if (desired == null) {
            stack.remove(DataComponents.LODESTONE_TRACKER);
        } else {
            stack.set(DataComponents.LODESTONE_TRACKER, desired);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag flag) {
        LodestoneTracker tracker = stack.get(DataComponents.LODESTONE_TRACKER);
        // A missing component and an empty target both show the no-home line.
        if (tracker == null || tracker.target().isEmpty()) {
            lines.accept(Component.translatable("backtogreece.oath_compass.no_home").withStyle(ChatFormatting.GRAY));
            return;
        }
        // Only X and Z reach the tooltip; Y and the dimension are not shown.
        BlockPos home = tracker.target().get().pos();
        lines.accept(Component.translatable("backtogreece.oath_compass.home", home.getX(), home.getZ())
                .withStyle(ChatFormatting.GRAY));
    }
}
