// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.CompoundTag: only the members the mod and the stand-in use.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags;

    CompoundTag(Map<String, Tag> tags) {
        this.tags = tags;
    }

    public CompoundTag() {
        this(new HashMap<>());
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : this.tags.entrySet()) {
            Tag tag = entry.getValue();
            out.writeByte(tag.getId());
            if (tag.getId() != TAG_END) {
                out.writeUTF(entry.getKey());
                tag.write(out);
            }
        }
        out.writeByte(TAG_END);
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        Map<String, Tag> copied = new HashMap<>();
        for (Map.Entry<String, Tag> entry : this.tags.entrySet()) {
            copied.put(entry.getKey(), entry.getValue().copy());
        }
        return new CompoundTag(copied);
    }

    /** getAllKeys */
    public Set<String> m_128431_() {
        return this.tags.keySet();
    }

    /** put */
    @Nullable
    public Tag m_128365_(String key, Tag value) {
        return this.tags.put(key, value);
    }

    /** putByte */
    public void m_128344_(String key, byte value) {
        this.tags.put(key, ByteTag.valueOf(value));
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        this.tags.put(key, IntTag.valueOf(value));
    }

    /** putUUID */
    public void m_128362_(String key, UUID value) {
        this.tags.put(key, NbtUtils.createUUID(value));
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        return NbtUtils.loadUUID(this.m_128423_(key));
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        Tag tag = this.m_128423_(key);
        return tag instanceof IntArrayTag array && array.getAsIntArray().length == 4;
    }

    /** putFloat */
    public void m_128350_(String key, float value) {
        this.tags.put(key, FloatTag.m_128566_(value));
    }

    /** putString */
    public void m_128359_(String key, String value) {
        this.tags.put(key, StringTag.m_129297_(value));
    }

    /** putBoolean */
    public void m_128379_(String key, boolean value) {
        this.tags.put(key, ByteTag.valueOf(value));
    }

    /** get */
    @Nullable
    public Tag m_128423_(String key) {
        return this.tags.get(key);
    }

    private byte getTagType(String key) {
        Tag tag = this.tags.get(key);
        return tag == null ? TAG_END : tag.getId();
    }

    /** contains(String) */
    public boolean m_128441_(String key) {
        return this.tags.containsKey(key);
    }

    /** contains(String, int) */
    public boolean m_128425_(String key, int type) {
        int actual = this.getTagType(key);
        if (actual == type) {
            return true;
        }
        if (type != TAG_ANY_NUMERIC) {
            return false;
        }
        return actual == TAG_BYTE || actual == TAG_SHORT || actual == TAG_INT || actual == TAG_LONG
                || actual == TAG_FLOAT || actual == TAG_DOUBLE;
    }

    /** getByte */
    public byte m_128445_(String key) {
        return this.tags.get(key) instanceof NumericTag tag ? tag.getAsByte() : 0;
    }

    /** getInt */
    public int m_128451_(String key) {
        return this.tags.get(key) instanceof NumericTag tag ? tag.getAsInt() : 0;
    }

    /** getFloat */
    public float m_128457_(String key) {
        return this.tags.get(key) instanceof NumericTag tag ? tag.getAsFloat() : 0.0F;
    }

    /** getString */
    public String m_128461_(String key) {
        return this.m_128425_(key, TAG_STRING) ? this.tags.get(key).getAsString() : "";
    }

    /** getCompound */
    public CompoundTag m_128469_(String key) {
        return this.tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** getList */
    public ListTag m_128437_(String key, int type) {
        if (this.tags.get(key) instanceof ListTag list) {
            if (!list.isEmpty() && list.getElementType() != type) {
                return new ListTag();
            }
            return list;
        }
        return new ListTag();
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        return this.m_128445_(key) != 0;
    }

    @Override
    public String toString() {
        return getAsString();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof CompoundTag other && Objects.equals(this.tags, other.tags);
    }

    @Override
    public int hashCode() {
        return this.tags.hashCode();
    }
}
