// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.NumericTag: only the members the stand-in uses.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    protected NumericTag() {
    }

    public abstract int getAsInt();

    public abstract byte getAsByte();

    public abstract float getAsFloat();

    @Override
    public String toString() {
        return getAsString();
    }
}
