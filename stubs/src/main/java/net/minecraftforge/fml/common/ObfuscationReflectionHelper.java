// Stand-in for Forge 1.12.2's ObfuscationReflectionHelper: reads and writes private fields named by their
// obfuscated (SRG) names. The stand-in's fields carry readable names, so the SRG names the mod uses are mapped
// to them; any other name is taken as the field's own.
package net.minecraftforge.fml.common;

import java.lang.reflect.Field;
import java.util.Map;

public class ObfuscationReflectionHelper {
    private static final Map<String, String> FIELD_NAMES = Map.of(
            "field_77045_g", "mainModel",          // RenderLivingBase
            "field_177097_h", "layerRenderers",    // RenderLivingBase
            "field_177189_c", "modelLeggings",     // LayerArmorBase
            "field_177186_d", "modelArmor");       // LayerArmorBase

    public static <T, E> void setPrivateValue(Class<? super T> classToAccess, T instance, E value, String... fieldNames) {
        try {
            findField(classToAccess, fieldNames).set(instance, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T, E> T getPrivateValue(Class<? super E> classToAccess, E instance, String... fieldNames) {
        try {
            return (T) findField(classToAccess, fieldNames).get(instance);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first of the names that the class declares. */
    private static Field findField(Class<?> type, String... fieldNames) {
        for (String name : fieldNames) {
            try {
                Field field = type.getDeclaredField(FIELD_NAMES.getOrDefault(name, name));
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // try the next name
            }
        }
        throw new IllegalArgumentException("No field " + String.join("/", fieldNames) + " in " + type.getName());
    }
}
