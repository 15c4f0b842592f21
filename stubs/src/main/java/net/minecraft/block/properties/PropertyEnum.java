// Stand-in for Minecraft 1.12.2's PropertyEnum: a property over enum constants.
package net.minecraft.block.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.minecraft.util.IStringSerializable;

/**
 * Equality is by identity here; Minecraft's PropertyEnum equals another with the same name, value
 * class and values.
 */
public class PropertyEnum<T extends Enum<T> & IStringSerializable> implements IProperty<T> {
    private final String name;
    private final List<T> allowedValues;

    protected PropertyEnum(String name, List<T> allowedValues) {
        this.name = name;
        this.allowedValues = allowedValues;
    }

    public static <T extends Enum<T> & IStringSerializable> PropertyEnum<T> create(String name, Class<T> type) {
        return new PropertyEnum<>(name, Arrays.asList(type.getEnumConstants()));
    }

    @Override
    public String getName() { return name; }

    @Override
    public Collection<T> getAllowedValues() { return allowedValues; }

    @Override
    public String toString() { return name; }
}
