// Stand-in for Minecraft: a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.wrapAsHolder(block).is(tag);
    }

    public boolean isAir() {
        return block.properties().air;
    }

    public boolean liquid() {
        return !getFluidState().isEmpty();
    }

    public FluidState getFluidState() {
        return block.properties().fluid;
    }

    public boolean blocksMotion() {
        // An open door or gate lets walkers through.
        return block.properties().hasCollision && !isAir() && !liquid() && !Boolean.TRUE.equals(values.get(BlockStateProperties.OPEN));
    }

    public boolean isSolidRender() {
        return blocksMotion() && block.properties().canOcclude;
    }

    public boolean canBeReplaced() {
        return isAir() || liquid() || block.properties().replaceable;
    }

    public java.util.Set<Property<?>> getProperties() {
        return values.keySet();
    }

    /** Turns a horizontal facing with the rotation; other states are unchanged. */
    public BlockState rotate(Rotation rotation) {
        if (!hasProperty(BlockStateProperties.HORIZONTAL_FACING)) return this;
        Direction facing = getValue(BlockStateProperties.HORIZONTAL_FACING);
        // The facing turns clockwise once per ordinal step, so NONE, CLOCKWISE_90, CLOCKWISE_180
        // and COUNTERCLOCKWISE_90 give 0 to 3 quarter turns. Minecraft leaves rotation to each
        // block.
        for (int i = 0; i < rotation.ordinal(); i++) facing = facing.getClockWise();
        return setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        Map<Property<?>, Comparable<?>> next = new HashMap<>(values);
        next.put(property, value);
        // Each call builds a new instance, so compare states with equals. Minecraft hands back one
        // shared instance for each combination of values.
        return new BlockState(block, next);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        // This prints the registry id, then the properties in map order. Minecraft prints
        // Block{id} and keeps its properties in a fixed order.
        StringBuilder sb = new StringBuilder(String.valueOf(BuiltInRegistries.BLOCK.getKey(block)));
        if (!values.isEmpty()) {
            sb.append('[');
            values.forEach((p, v) -> sb.append(p.getName()).append('=').append(v.toString().toLowerCase(java.util.Locale.ROOT)).append(','));
            sb.setCharAt(sb.length() - 1, ']');
        }
        return sb.toString();
    }
}
