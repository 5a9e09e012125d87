// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.LongTag: only the members the stand-in uses.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) {
        this.data = data;
    }

    public static LongTag valueOf(long data) {
        // A new tag is made on every call in this stub, unlike Minecraft, which returns cached
        // instances for values from -128 to 1024.
        return new LongTag(data);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeLong(this.data);
    }

    @Override
    public byte getId() {
        return TAG_LONG;
    }

    @Override
    public LongTag copy() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof LongTag other && this.data == other.data;
    }

    @Override
    public int hashCode() {
        return (int) (this.data ^ this.data >>> 32);
    }

    public long getAsLong() {
        return this.data;
    }

    @Override
    public int getAsInt() {
        return (int) (this.data & -1L);
    }

    @Override
    public byte getAsByte() {
        return (byte) ((int) (this.data & 255L));
    }

    @Override
    public float getAsFloat() {
        return (float) this.data;
    }
}
