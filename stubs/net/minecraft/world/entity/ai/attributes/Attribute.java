// Stand-in for Minecraft: net.minecraft.world.entity.ai.attributes.Attribute (a ranged value kind).
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double min;
    private final double max;

    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public String getDescriptionId() { return descriptionId; }
    public double getDefaultValue() { return defaultValue; }
    /**
     * A NaN value stays NaN here; Minecraft's ranged attributes turn NaN into the minimum.
     */
    public double sanitizeValue(double value) { return Math.clamp(value, min, max); }
}
