// Stand-in for Minecraft: a named block-state property.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    /** The value written as {@code text} in saved data, if it is one of this property's. */
    public abstract java.util.Optional<T> getValue(String text);

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
