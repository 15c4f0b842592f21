// Stand-in for Minecraft 1.12.2's ModelResourceLocation: a model's name with its variant, namespace:path#variant.
package net.minecraft.client.renderer.block.model;

import java.util.Locale;

import net.minecraft.util.ResourceLocation;

/**
 * Lacks the game's getVariant and its constructor parsing a namespace:path#variant string.
 */
public class ModelResourceLocation extends ResourceLocation {
    private final String variant;

    public ModelResourceLocation(ResourceLocation location, String variant) {
        super(location.getNamespace(), location.getPath());
        this.variant = variant.toLowerCase(Locale.ROOT);
    }


    @Override
    public boolean equals(Object other) {
        return other instanceof ModelResourceLocation && super.equals(other) && ((ModelResourceLocation) other).variant.equals(variant);
    }

    @Override
    public int hashCode() { return 31 * super.hashCode() + variant.hashCode(); }

    @Override
    public String toString() { return super.toString() + "#" + variant; }
}
