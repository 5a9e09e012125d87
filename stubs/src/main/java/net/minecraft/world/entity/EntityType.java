// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityType: a kind of entity and its factory.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /** ARMOR_STAND */
    public static final EntityType<ArmorStand> f_20529_ =
            Builder.<ArmorStand>m_20704_(ArmorStand::new, MobCategory.MISC).m_20699_(0.5F, 1.975F).m_20712_("armor_stand");
    /** ITEM */
    public static final EntityType<ItemEntity> f_20461_ =
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item");
    /** VILLAGER */
    public static final EntityType<Villager> f_20492_ =
            Builder.<Villager>m_20704_(Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("villager");
    /** PLAYER (players are not made by the factory) */
    public static final EntityType<Player> f_20532_ =
            Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20716_().m_20712_("player");

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final boolean serialize;
    private final boolean fireImmune;

    EntityType(EntityFactory<T> factory, EntityDimensions dimensions, boolean serialize, boolean fireImmune) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.serialize = serialize;
        this.fireImmune = fireImmune;
    }

    /** create(Level) */
    public T m_20615_(Level level) { return factory.m_20721_(this, level); }

    /** getDimensions */
    public EntityDimensions m_20680_() { return dimensions; }

    /** canSerialize */
    public boolean m_20584_() { return serialize; }

    /** fireImmune */
    public boolean m_20672_() { return fireImmune; }

    /** getKey */
    public static ResourceLocation m_20613_(EntityType<?> type) { return ForgeRegistries.ENTITY_TYPES.getKey(type); }

    /** getDescriptionId */
    public String m_20675_() {
        ResourceLocation id = m_20613_(this);
        // An unregistered type gives entity.unregistered here; vanilla gives
        // entity.unregistered_sadface and caches the id after the first call.
        return id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    /** create(CompoundTag, Level): a saved entity back from its NBT */
    public static Optional<Entity> m_20642_(CompoundTag tag, Level level) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
        if (type == null) return Optional.empty();
        // This skips the feature-flag check: vanilla's create gives null for a type not enabled in
        // the level.
        Entity e = type.m_20615_(level);
        if (e == null) return Optional.empty();
        e.m_20258_(tag);
        return Optional.of(e);
    }

    public interface EntityFactory<T extends Entity> {
        /** create */
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean serialize = true;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            // The category is dropped here, while vanilla's builder keeps it for the built type.
            return new Builder<>(factory);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        /** noSave */
        public Builder<T> m_20716_() {
            this.serialize = false;
            return this;
        }

        /** Forge: the client tracks every entity here, so the range is not kept */
        public Builder<T> setTrackingRange(int range) {
            return this;
        }

        /** Forge: entities sync every tick here, so the interval is not kept */
        public Builder<T> setUpdateInterval(int interval) {
            return this;
        }

        /** build */
        public EntityType<T> m_20712_(String id) {
            // The id is ignored; vanilla's build uses it to look up the data-fixer type when the
            // entity saves.
            return new EntityType<>(factory, dimensions, serialize, fireImmune);
        }
    }
}
