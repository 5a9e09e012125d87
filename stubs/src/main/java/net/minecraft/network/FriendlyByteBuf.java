// Stand-in for Minecraft 1.20.1's net.minecraft.network.FriendlyByteBuf: a byte buffer (a netty heap ByteBuf
// starting with the given buffer's readable bytes) with the mod's and the stand-in's helpers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;

    public FriendlyByteBuf(ByteBuf source) {
        // The source's readable bytes are copied into a new buffer, unlike vanilla, which wraps
        // the source itself, so reads and writes here never move the source's indices or change
        // its bytes.
        super(UnpooledByteBufAllocator.DEFAULT, Math.max(64, source.readableBytes()), Integer.MAX_VALUE);
        writeBytes(source, source.readerIndex(), source.readableBytes());
    }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            this.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        this.writeByte(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int result = 0;
        int shift = 0;
        byte b;
        do {
            b = this.readByte();
            result |= (b & 127) << shift++ * 7;
            if (shift > 5) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((b & 128) == 128);
        return result;
    }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID uuid) {
        this.writeLong(uuid.getMostSignificantBits());
        this.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    /** readUUID */
    public UUID m_130259_() {
        return new UUID(this.readLong(), this.readLong());
    }

    /** writeUtf (max 32767 characters); too long throws where vanilla throws netty's EncoderException. */
    public FriendlyByteBuf m_130070_(String value) {
        if (value.length() > MAX_STRING_LENGTH) {
            throw new IllegalArgumentException("String too big (was " + value.length()
                    + " characters, max " + MAX_STRING_LENGTH + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        int maxBytes = MAX_STRING_LENGTH * 3;
        if (bytes.length > maxBytes) {
            throw new IllegalArgumentException("String too big (was " + bytes.length
                    + " bytes encoded, max " + maxBytes + ")");
        }
        this.m_130130_(bytes.length);
        this.writeBytes(bytes);
        return this;
    }

    /** readUtf (max 32767 characters); bad input throws where vanilla throws netty's DecoderException. */
    public String m_130277_() {
        int maxBytes = MAX_STRING_LENGTH * 3;
        int length = this.m_130242_();
        if (length > maxBytes) {
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed ("
                    + length + " > " + maxBytes + ")");
        }
        if (length < 0) {
            throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        }
        String value = this.toString(this.readerIndex(), length, StandardCharsets.UTF_8);
        this.readerIndex(this.readerIndex() + length);
        if (value.length() > MAX_STRING_LENGTH) {
            throw new IllegalStateException("The received string length is longer than maximum allowed ("
                    + value.length() + " > " + MAX_STRING_LENGTH + ")");
        }
        return value;
    }

    /** writeNbt */
    public FriendlyByteBuf m_130079_(@Nullable CompoundTag tag) {
        if (tag == null) {
            this.writeByte(0);
        } else {
            try {
                NbtIo.write(tag, new ByteBufOutputStream(this));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return this;
    }

    /** readNbt */
    @Nullable
    public CompoundTag m_130260_() {
        int start = this.readerIndex();
        byte id = this.readByte();
        if (id == 0) {
            return null;
        }
        this.readerIndex(start);
        try {
            // No size limit is applied here, unlike vanilla, which reads network NBT through an
            // accounter capped at 2097152 bytes.
            return NbtIo.read(new ByteBufInputStream(this));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** writeItem: a present flag, then the stack's saved NBT. */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) {
            this.writeBoolean(false);
        } else {
            // Vanilla instead writes the item's registry id and a count byte and then the stack's
            // tag, so these bytes differ from what a real client sends or expects.
            this.writeBoolean(true);
            this.m_130079_(stack.m_41739_(new CompoundTag()));
        }
        return this;
    }

    /** readItem */
    public ItemStack m_130267_() {
        if (!this.readBoolean()) {
            return ItemStack.f_41583_;
        }
        return ItemStack.m_41712_(this.m_130260_());
    }

    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation location) {
        this.m_130070_(location.toString());
        return this;
    }

    /** readResourceLocation */
    public ResourceLocation m_130281_() {
        return new ResourceLocation(this.m_130277_());
    }

    /** writeEnum */
    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return this.m_130130_(value.ordinal());
    }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> enumClass) {
        return enumClass.getEnumConstants()[this.m_130242_()];
    }
}
