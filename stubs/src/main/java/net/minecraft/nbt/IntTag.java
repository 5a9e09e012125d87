// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.IntTag: only the members the stand-in uses.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) {
        this.data = data;
    }

    public static IntTag valueOf(int data) {
        // A new tag is made on every call in this stub, unlike Minecraft, which returns cached
        // instances for values from -128 to 1024.
        return new IntTag(data);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(this.data);
    }

    @Override
    public byte getId() {
        return TAG_INT;
    }

    @Override
    public IntTag copy() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof IntTag other && this.data == other.data;
    }

    @Override
    public int hashCode() {
        return this.data;
    }

    @Override
    public int getAsInt() {
        return this.data;
    }

    @Override
    public byte getAsByte() {
        return (byte) (this.data & 255);
    }

    @Override
    public float getAsFloat() {
        return this.data;
    }
}
