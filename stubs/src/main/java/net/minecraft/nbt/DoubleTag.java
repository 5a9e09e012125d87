// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.DoubleTag: only the members the mod and the stand-in use.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    public static final DoubleTag ZERO = new DoubleTag(0.0D);

    private final double data;

    private DoubleTag(double data) {
        this.data = data;
    }

    /** valueOf */
    public static DoubleTag m_128500_(double data) {
        return data == 0.0D ? ZERO : new DoubleTag(data);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeDouble(this.data);
    }

    @Override
    public byte getId() {
        return TAG_DOUBLE;
    }

    @Override
    public DoubleTag copy() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof DoubleTag other && this.data == other.data;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(this.data);
        return (int) (bits ^ bits >>> 32);
    }

    @Override
    public int getAsInt() {
        return (int) Math.floor(this.data);
    }

    @Override
    public byte getAsByte() {
        return (byte) ((int) Math.floor(this.data) & 255);
    }

    public double getAsDouble() {
        return this.data;
    }

    @Override
    public float getAsFloat() {
        return (float) this.data;
    }
}
