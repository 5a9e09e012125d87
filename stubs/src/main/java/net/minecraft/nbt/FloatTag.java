// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.FloatTag: only the members the mod and the stand-in use.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    public static final FloatTag ZERO = new FloatTag(0.0F);

    private final float data;

    private FloatTag(float data) {
        this.data = data;
    }

    /** valueOf */
    public static FloatTag m_128566_(float data) {
        return data == 0.0F ? ZERO : new FloatTag(data);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeFloat(this.data);
    }

    @Override
    public byte getId() {
        return TAG_FLOAT;
    }

    @Override
    public FloatTag copy() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof FloatTag other && this.data == other.data;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(this.data);
    }

    @Override
    public int getAsInt() {
        return (int) Math.floor(this.data);
    }

    @Override
    public byte getAsByte() {
        return (byte) ((int) Math.floor(this.data) & 255);
    }

    @Override
    public float getAsFloat() {
        return this.data;
    }
}
