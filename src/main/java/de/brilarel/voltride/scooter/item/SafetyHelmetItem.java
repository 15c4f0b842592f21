/*
 * Armor item that returns one fixed helmet texture, whatever the stack, wearer, slot or overlay
 * type; it passes render index 0 to ItemArmor.
 */
package de.brilarel.voltride.scooter.item;

import net.minecraft.entity.Entity;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;

public final class SafetyHelmetItem extends ItemArmor {
    private static final String TEXTURE = "voltride:textures/models/armor/safety_helmet_layer_1.png";

    public SafetyHelmetItem(ArmorMaterial material, EntityEquipmentSlot slot) {
        super(material, 0, slot);
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EntityEquipmentSlot slot, String type) {
        return TEXTURE;
    }
}
