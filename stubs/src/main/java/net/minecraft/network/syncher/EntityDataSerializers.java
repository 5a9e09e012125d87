// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataSerializers: the value types used.
package net.minecraft.network.syncher;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;

/**
 * Each serializer here only copies values; vanilla's also write them to and read them from the
 * network buffer.
 */
public final class EntityDataSerializers {
    /** BYTE */
    public static final EntityDataSerializer<Byte> f_135027_ = EntityDataSerializer.of(v -> v);
    /** INT */
    public static final EntityDataSerializer<Integer> f_135028_ = EntityDataSerializer.of(v -> v);
    /** LONG */
    public static final EntityDataSerializer<Long> f_244073_ = EntityDataSerializer.of(v -> v);
    /** FLOAT */
    public static final EntityDataSerializer<Float> f_135029_ = EntityDataSerializer.of(v -> v);
    /** STRING */
    public static final EntityDataSerializer<String> f_135030_ = EntityDataSerializer.of(v -> v);
    /** ITEM_STACK */
    public static final EntityDataSerializer<ItemStack> f_135033_ = EntityDataSerializer.of(ItemStack::m_41777_);
    /** BOOLEAN */
    public static final EntityDataSerializer<Boolean> f_135035_ = EntityDataSerializer.of(v -> v);
    /** COMPOUND_TAG */
    public static final EntityDataSerializer<CompoundTag> f_135042_ = EntityDataSerializer.of(CompoundTag::copy);
    /** POSE */
    public static final EntityDataSerializer<Pose> f_135043_ = EntityDataSerializer.of(v -> v);

    private EntityDataSerializers() {}
}
