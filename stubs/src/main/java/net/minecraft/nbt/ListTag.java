// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ListTag: only the members the mod and the stand-in use.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;
    private byte type;

    ListTag(List<Tag> list, byte type) {
        this.list = list;
        this.type = type;
    }

    public ListTag() {
        this(new ArrayList<>(), TAG_END);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        this.type = this.list.isEmpty() ? TAG_END : this.list.get(0).getId();
        out.writeByte(this.type);
        out.writeInt(this.list.size());
        for (Tag tag : this.list) {
            tag.write(out);
        }
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        List<Tag> copied = new ArrayList<>(this.list.size());
        for (Tag tag : this.list) {
            copied.add(tag.copy());
        }
        return new ListTag(copied, this.type);
    }

    public int getElementType() {
        return this.type;
    }

    /** getCompound(int) */
    public CompoundTag m_128728_(int index) {
        if (index >= 0 && index < this.list.size() && this.list.get(index) instanceof CompoundTag compound) {
            return compound;
        }
        return new CompoundTag();
    }

    /** getString(int) */
    public String m_128778_(int index) {
        if (index >= 0 && index < this.list.size()) {
            Tag tag = this.list.get(index);
            return tag.getId() == TAG_STRING ? tag.getAsString() : tag.toString();
        }
        return "";
    }

    /** getDouble(int) */
    public double m_128772_(int index) {
        if (index >= 0 && index < this.list.size() && this.list.get(index) instanceof DoubleTag tag) {
            return tag.getAsDouble();
        }
        return 0.0D;
    }

    /** getFloat(int) */
    public float m_128775_(int index) {
        if (index >= 0 && index < this.list.size() && this.list.get(index) instanceof FloatTag tag) {
            return tag.getAsFloat();
        }
        return 0.0F;
    }

    @Override
    public int size() {
        return this.list.size();
    }

    @Override
    public Tag get(int index) {
        return this.list.get(index);
    }

    @Override
    public Tag set(int index, Tag tag) {
        Tag old = this.list.get(index);
        if (!this.updateType(tag)) {
            throw new UnsupportedOperationException(String.format(Locale.ROOT,
                    "Trying to add tag of type %d to list of %d", tag.getId(), this.type));
        }
        this.list.set(index, tag);
        return old;
    }

    @Override
    public void add(int index, Tag tag) {
        if (!this.updateType(tag)) {
            throw new UnsupportedOperationException(String.format(Locale.ROOT,
                    "Trying to add tag of type %d to list of %d", tag.getId(), this.type));
        }
        this.list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag old = this.list.remove(index);
        if (this.list.isEmpty()) {
            this.type = TAG_END;
        }
        return old;
    }

    @Override
    public void clear() {
        this.list.clear();
        this.type = TAG_END;
    }

    private boolean updateType(Tag tag) {
        if (tag.getId() == TAG_END) {
            return false;
        }
        if (this.type == TAG_END) {
            this.type = tag.getId();
            return true;
        }
        return this.type == tag.getId();
    }

    @Override
    public String toString() {
        return getAsString();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ListTag other && this.list.equals(other.list);
    }

    @Override
    public int hashCode() {
        return this.list.hashCode();
    }
}
