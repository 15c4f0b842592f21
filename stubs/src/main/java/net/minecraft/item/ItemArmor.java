// Stand-in for Minecraft 1.12.2's ItemArmor: wearable armour of a material.
package net.minecraft.item;

import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.util.SoundEvent;

public class ItemArmor extends Item {
    public final EntityEquipmentSlot armorType;

    public ItemArmor(ArmorMaterial material, int renderIndex, EntityEquipmentSlot slot) {
        this.armorType = slot;
        setMaxStackSize(1);
        setMaxDamage(material.durability * 11);
    }

    /** Forge adds materials at run time, so this stand-in keeps them as plain objects. */
    public static final class ArmorMaterial {
        private final String name;
        private final int durability;

        public ArmorMaterial(String name, String textureName, int durability, int[] reductionAmounts, int enchantability,
                SoundEvent equipSound, float toughness) {
            this.name = name;
            this.durability = durability;
            // The texture, protection, enchantability, sound, toughness and repair item only show in the real game.
        }

        public ArmorMaterial setRepairItem(ItemStack stack) { return this; }

        @Override
        public String toString() { return name; }
    }
}
