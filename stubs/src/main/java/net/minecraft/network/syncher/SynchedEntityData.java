// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.SynchedEntityData: an entity's synched values,
// with dirty tracking so the client's copy receives the changed ones.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_POOL = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new TreeMap<>();
    private boolean dirty;

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId: ids continue after those of the superclasses */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> cls, EntityDataSerializer<T> serializer) {
        synchronized (ID_POOL) {
            int id;
            if (ID_POOL.containsKey(cls)) {
                id = ID_POOL.get(cls) + 1;
            } else {
                int parent = -1;
                for (Class<?> c = cls.getSuperclass(); c != null; c = c.getSuperclass()) {
                    if (ID_POOL.containsKey(c)) {
                        parent = ID_POOL.get(c);
                        break;
                    }
                }
                id = parent + 1;
            }
            // Vanilla throws once an id would pass 254, but this stub has no such cap.
            ID_POOL.put(cls, id);
            return new EntityDataAccessor<>(id, serializer);
        }
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        // Only duplicate ids throw here, while vanilla also refuses an id above 254 and a
        // serializer not registered in EntityDataSerializers.
        if (items.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
        items.put(key.id(), new DataItem<>(key, value));
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        DataItem<?> item = items.get(key.id());
        if (item == null) throw new IllegalArgumentException("Unknown data id " + key.id() + " on " + entity.getClass().getName());
        return (T) item.value;
    }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        @SuppressWarnings("unchecked")
        DataItem<T> item = (DataItem<T>) items.get(key.id());
        if (item == null) throw new IllegalArgumentException("Unknown data id " + key.id() + " on " + entity.getClass().getName());
        if (!Objects.equals(item.value, value)) {
            item.value = value;
            entity.m_7350_(key);
            item.dirty = true;
            dirty = true;
        }
    }

    /** packDirty: the changed values, copied, marked clean */
    public List<DataValue<?>> m_135378_() {
        if (!dirty) return null;
        List<DataValue<?>> out = new ArrayList<>();
        for (DataItem<?> item : items.values()) {
            if (item.dirty) {
                item.dirty = false;
                out.add(item.value());
            }
        }
        dirty = false;
        return out;
    }

    /** getNonDefaultValues-like full copy, for a new client copy */
    public List<DataValue<?>> getAll() {
        List<DataValue<?>> out = new ArrayList<>();
        for (DataItem<?> item : items.values()) out.add(item.value());
        return out;
    }

    /** assignValues: applied on the client copy, each firing onSyncedDataUpdated */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_135356_(List<DataValue<?>> values) {
        for (DataValue<?> v : values) {
            DataItem item = items.get(v.id());
            // Only changed values fire onSyncedDataUpdated here, unlike vanilla, which fires it
            // for every known id in the list and then once more with the whole list.
            if (item != null && !Objects.equals(item.value, v.value())) {
                item.value = v.value();
                entity.m_7350_(item.accessor);
            }
        }
    }

    public record DataValue<T>(int id, T value) {}

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        boolean dirty;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }

        DataValue<T> value() {
            return new DataValue<>(accessor.id(), accessor.serializer().m_7020_(value));
        }
    }
}
