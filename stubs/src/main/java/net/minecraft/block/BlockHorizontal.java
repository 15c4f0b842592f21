// Stand-in for Minecraft 1.12.2's BlockHorizontal: its shared horizontal FACING property.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.util.EnumFacing;

public abstract class BlockHorizontal extends Block {
    public static final PropertyDirection FACING = PropertyDirection.create("facing", EnumFacing.HORIZONTALS);

    protected BlockHorizontal(Material material) {
        super(material);
    }
}
