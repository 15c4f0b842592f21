// Stand-in for Minecraft 1.12.2's IBlockState: a block with values for its properties.
package net.minecraft.block.state;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.util.Rotation;

public interface IBlockState {
    <T extends Comparable<T>, V extends T> IBlockState withProperty(IProperty<T> property, V value);

    <T extends Comparable<T>> T getValue(IProperty<T> property);

    IBlockState withRotation(Rotation rotation);

    Block getBlock();

    Material getMaterial();
}
