// Stand-in for Minecraft: an enum-valued block-state property.
package net.minecraft.world.level.block.state.properties;

public final class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final Class<T> type;

    private EnumProperty(String name, Class<T> type) {
        super(name);
        this.type = type;
    }

    @Override
    public java.util.Optional<T> getValue(String text) {
        for (T value : type.getEnumConstants()) {
            // Constant names are matched ignoring case. Minecraft matches exact serialized names.
            if (value.name().equalsIgnoreCase(text)) return java.util.Optional.of(value);
        }
        return java.util.Optional.empty();
    }

    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type) {
        return new EnumProperty<>(name, type);
    }
}
