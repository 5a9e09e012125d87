// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.Tag: only the members the mod and the stand-in use.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    int TAG_ANY_NUMERIC = 99;

    /** Writes this tag's payload (no id, no name), as vanilla's Tag.write does. */
    void write(DataOutput out) throws IOException;

    byte getId();

    Tag copy();

    /** The SNBT text of this tag (a string tag answers its raw text). */
    default String getAsString() {
        return SnbtWriter.write(this);
    }
}
