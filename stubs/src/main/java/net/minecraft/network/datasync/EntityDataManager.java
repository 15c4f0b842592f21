// Stand-in for Minecraft 1.12.2's EntityDataManager: an entity's synchronized values, sent to clients by the host.
package net.minecraft.network.datasync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.entity.Entity;

public class EntityDataManager {
    private static final Map<Class<? extends Entity>, Integer> NEXT_ID = new HashMap<>();

    private final Entity entity;
    private final Map<DataParameter<?>, Object> entries = new LinkedHashMap<>();

    public EntityDataManager(Entity entity) {
        this.entity = entity;
    }

    /** Keys are numbered per class, so each class's keys have their own ids. */
    public static synchronized <T> DataParameter<T> createKey(Class<? extends Entity> owner, DataSerializer<T> serializer) {
        int id = NEXT_ID.merge(owner, 1, Integer::sum) - 1;
        return new DataParameter<>(id, serializer);
    }

    public <T> void register(DataParameter<T> key, T value) {
        if (entries.containsKey(key)) throw new IllegalArgumentException("Duplicate id " + key.getId() + " for " + entity);
        entries.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataParameter<T> key) {
        if (!entries.containsKey(key)) throw new IllegalArgumentException("Unregistered data key " + key.getId());
        return (T) entries.get(key);
    }

    public <T> void set(DataParameter<T> key, T value) {
        if (Objects.equals(get(key), value)) return;
        entries.put(key, value);
        entity.notifyDataManagerChange(key);
    }

    /** Every key with its current value, as the server sends them. */
    public List<Map.Entry<DataParameter<?>, Object>> getAll() {
        return new ArrayList<>(entries.entrySet());
    }

    /** Applies values received from the server, notifying the entity of each change. */
    @SuppressWarnings("unchecked")
    public void setEntryValues(List<Map.Entry<DataParameter<?>, Object>> values) {
        for (Map.Entry<DataParameter<?>, Object> value : values) set((DataParameter<Object>) value.getKey(), value.getValue());
    }
}
