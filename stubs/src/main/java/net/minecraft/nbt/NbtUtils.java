// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.NbtUtils: only the UUID members the stand-in uses.
package net.minecraft.nbt;

import java.util.UUID;

public final class NbtUtils {
    private NbtUtils() {
    }

    public static IntArrayTag createUUID(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public static UUID loadUUID(Tag tag) {
        if (!(tag instanceof IntArrayTag array)) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of type " + Tag.TAG_INT_ARRAY
                    + ", but found " + (tag == null ? "null" : tag.getId()) + ".");
        }
        int[] ints = array.getAsIntArray();
        if (ints.length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + ints.length + ".");
        }
        return new UUID((long) ints[0] << 32 | (long) ints[1] & 4294967295L,
                (long) ints[2] << 32 | (long) ints[3] & 4294967295L);
    }
}
