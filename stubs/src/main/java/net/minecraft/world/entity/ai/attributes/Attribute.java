// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.Attribute: a named value with bounds.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;
    private final double min;
    private final double max;

    /**
     * The description id is dropped here, unlike vanilla, which keeps it.
     */
    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    /** getDefaultValue */
    public double m_22082_() { return defaultValue; }

    /** sanitizeValue */
    public double m_6740_(double v) { return Double.isNaN(v) ? min : Math.max(min, Math.min(max, v)); }
}
