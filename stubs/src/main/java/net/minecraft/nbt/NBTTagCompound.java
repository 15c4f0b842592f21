// Stand-in for Minecraft 1.12.2's NBTTagCompound: named, typed values; missing or mistyped keys read as zero.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class NBTTagCompound extends NBTBase {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean hasKey(String key) { return values.containsKey(key); }

    public void setTag(String key, NBTBase tag) { values.put(key, tag); }
    public void setInteger(String key, int value) { values.put(key, value); }
    public void setLong(String key, long value) { values.put(key, value); }
    public void setFloat(String key, float value) { values.put(key, value); }
    public void setDouble(String key, double value) { values.put(key, value); }
    public void setBoolean(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void setString(String key, String value) { values.put(key, value); }

    /** Stored as two longs, key + "Most" and key + "Least". */
    public void setUniqueId(String key, UUID value) {
        setLong(key + "Most", value.getMostSignificantBits());
        setLong(key + "Least", value.getLeastSignificantBits());
    }

    public boolean hasUniqueId(String key) {
        return values.get(key + "Most") instanceof Long && values.get(key + "Least") instanceof Long;
    }

    public UUID getUniqueId(String key) { return new UUID(getLong(key + "Most"), getLong(key + "Least")); }

    public int getInteger(String key) { return number(key).intValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public float getFloat(String key) { return number(key).floatValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }
    public boolean getBoolean(String key) { return number(key).byteValue() != 0; }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : "";
    }

    public NBTTagCompound getCompoundTag(String key) {
        Object value = values.get(key);
        return value instanceof NBTTagCompound ? (NBTTagCompound) value : new NBTTagCompound();
    }

    /**
     * Takes no element type, unlike Minecraft's getTagList(key, type), so any stored list is
     * returned.
     */
    public NBTTagList getTagList(String key) {
        Object value = values.get(key);
        return value instanceof NBTTagList ? (NBTTagList) value : new NBTTagList();
    }

    private Number number(String key) {
        Object value = values.get(key);
        return value instanceof Number ? (Number) value : 0;
    }

    @Override
    public NBTTagCompound copy() {
        NBTTagCompound copy = new NBTTagCompound();
        values.forEach((key, value) -> copy.values.put(key, value instanceof NBTBase ? ((NBTBase) value).copy() : value));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTTagCompound && ((NBTTagCompound) other).values.equals(values);
    }

    @Override
    public int hashCode() { return values.hashCode(); }

    /**
     * Prints the Java map form, key=value, rather than Minecraft's key:value tag text.
     */
    @Override
    public String toString() { return values.toString(); }
}
