// Stand-in for Minecraft 1.12.2's BlockStateContainer: the properties of a block and its states.
package net.minecraft.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.util.Rotation;

public class BlockStateContainer {
    private final Block block;
    private final StateImplementation baseState;

    public BlockStateContainer(Block block, IProperty<?>... properties) {
        this.block = block;
        Map<IProperty<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (IProperty<?> property : properties) values.put(property, property.getAllowedValues().iterator().next());
        this.baseState = new StateImplementation(values);
    }

    public IBlockState getBaseState() { return baseState; }

    /** A state compares equal to any state of the same block with the same property values. */
    public final class StateImplementation implements IBlockState {
        private final Map<IProperty<?>, Comparable<?>> values;

        StateImplementation(Map<IProperty<?>, Comparable<?>> values) {
            this.values = Collections.unmodifiableMap(values);
        }

        @Override
        public <T extends Comparable<T>, V extends T> IBlockState withProperty(IProperty<T> property, V value) {
            if (!values.containsKey(property)) {
                throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
            }
            if (!property.getAllowedValues().contains(value)) {
                throw new IllegalArgumentException("Cannot set property " + property + " to " + value);
            }
            Map<IProperty<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
            changed.put(property, value);
            // Builds a new state object on each call and compares states by value; Minecraft
            // returns the one shared state for those values, so states there can be compared with
            // ==, which here fails.
            return new StateImplementation(changed);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Comparable<T>> T getValue(IProperty<T> property) {
            if (!values.containsKey(property)) {
                throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
            }
            return (T) values.get(property);
        }

        @Override
        public IBlockState withRotation(Rotation rotation) { return block.withRotation(this, rotation); }

        @Override
        public Block getBlock() { return block; }

        @Override
        public Material getMaterial() { return block.getMaterial(this); }

        @Override
        public boolean equals(Object other) {
            return other instanceof StateImplementation && ((StateImplementation) other).getBlock() == block
                    && ((StateImplementation) other).values.equals(values);
        }

        @Override
        public int hashCode() { return 31 * block.hashCode() + values.hashCode(); }

        @Override
        public String toString() { return block + "" + values; }
    }
}
