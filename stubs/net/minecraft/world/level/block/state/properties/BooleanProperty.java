// Stand-in for Minecraft: a true/false block-state property.
package net.minecraft.world.level.block.state.properties;

public final class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) {
        super(name);
    }

    @Override
    public java.util.Optional<Boolean> getValue(String text) {
        return "true".equals(text) || "false".equals(text) ? java.util.Optional.of(Boolean.parseBoolean(text)) : java.util.Optional.empty();
    }

    public static BooleanProperty create(String name) {
        return new BooleanProperty(name);
    }
}
