// Stand-in for Minecraft 1.12.2's PropertyDirection: a property over a set of facings.
package net.minecraft.block.properties;

import java.util.Arrays;

import net.minecraft.util.EnumFacing;

public class PropertyDirection extends PropertyEnum<EnumFacing> {
    protected PropertyDirection(String name, EnumFacing... facings) {
        super(name, Arrays.asList(facings));
    }

    public static PropertyDirection create(String name, EnumFacing... facings) {
        return new PropertyDirection(name, facings);
    }
}
