// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.StringTagVisitor: writes a tag as SNBT text (toString/getAsString).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

final class SnbtWriter {
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

    private SnbtWriter() {
    }

    static String write(Tag tag) {
        StringBuilder sb = new StringBuilder();
        append(sb, tag);
        return sb.toString();
    }

    private static void append(StringBuilder sb, Tag tag) {
        if (tag instanceof ByteTag t) {
            sb.append(t.getAsByte()).append('b');
        } else if (tag instanceof IntTag t) {
            sb.append(t.getAsInt());
        } else if (tag instanceof LongTag t) {
            sb.append(t.getAsLong()).append('L');
        } else if (tag instanceof FloatTag t) {
            sb.append(t.getAsFloat()).append('f');
        } else if (tag instanceof DoubleTag t) {
            sb.append(t.getAsDouble()).append('d');
        } else if (tag instanceof StringTag t) {
            sb.append(StringTag.quoteAndEscape(t.getAsString()));
        } else if (tag instanceof IntArrayTag t) {
            sb.append("[I;");
            int[] values = t.getAsIntArray();
            for (int i = 0; i < values.length; i++) {
                if (i != 0) {
                    sb.append(',');
                }
                sb.append(values[i]);
            }
            sb.append(']');
        } else if (tag instanceof ListTag t) {
            sb.append('[');
            for (int i = 0; i < t.size(); i++) {
                if (i != 0) {
                    sb.append(',');
                }
                append(sb, t.get(i));
            }
            sb.append(']');
        } else if (tag instanceof CompoundTag t) {
            sb.append('{');
            List<String> keys = new ArrayList<>(t.m_128431_());
            Collections.sort(keys);
            boolean first = true;
            for (String key : keys) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                sb.append(SIMPLE_KEY.matcher(key).matches() ? key : StringTag.quoteAndEscape(key));
                sb.append(':');
                append(sb, t.m_128423_(key));
            }
            sb.append('}');
        } else {
            // Any other tag type throws here, unlike vanilla's StringTagVisitor, which also writes
            // short, byte-array, long-array and end tags.
            throw new IllegalArgumentException("Unknown tag " + tag.getClass().getName());
        }
    }
}
