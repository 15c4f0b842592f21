// Stand-in for Minecraft 1.12.2's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

/**
 * Each event is built directly rather than looked up in the sound registry as Minecraft does, so
 * none carries a registry name.
 */
public class SoundEvents {
    public static final SoundEvent ITEM_ARMOR_EQUIP_GENERIC = new SoundEvent(new ResourceLocation("item.armor.equip_generic"));
    public static final SoundEvent ITEM_ARMOR_EQUIP_IRON = new SoundEvent(new ResourceLocation("item.armor.equip_iron"));
    public static final SoundEvent BLOCK_METAL_PLACE = new SoundEvent(new ResourceLocation("block.metal.place"));
    public static final SoundEvent BLOCK_NOTE_CHIME = new SoundEvent(new ResourceLocation("block.note.chime"));
    public static final SoundEvent BLOCK_METAL_BREAK = new SoundEvent(new ResourceLocation("block.metal.break"));
    public static final SoundEvent BLOCK_NOTE_BELL = new SoundEvent(new ResourceLocation("block.note.bell"));
    public static final SoundEvent BLOCK_IRON_TRAPDOOR_CLOSE = new SoundEvent(new ResourceLocation("block.iron_trapdoor.close"));
    public static final SoundEvent BLOCK_IRON_TRAPDOOR_OPEN = new SoundEvent(new ResourceLocation("block.iron_trapdoor.open"));
    public static final SoundEvent BLOCK_LEVER_CLICK = new SoundEvent(new ResourceLocation("block.lever.click"));
    public static final SoundEvent BLOCK_REDSTONE_TORCH_BURNOUT = new SoundEvent(new ResourceLocation("block.redstone_torch.burnout"));
    public static final SoundEvent ENTITY_MINECART_RIDING = new SoundEvent(new ResourceLocation("entity.minecart.riding"));
    public static final SoundEvent BLOCK_GRAVEL_STEP = new SoundEvent(new ResourceLocation("block.gravel.step"));
    public static final SoundEvent BLOCK_ANVIL_USE = new SoundEvent(new ResourceLocation("block.anvil.use"));
    public static final SoundEvent BLOCK_ANVIL_LAND = new SoundEvent(new ResourceLocation("block.anvil.land"));
    public static final SoundEvent ENTITY_GENERIC_EXPLODE = new SoundEvent(new ResourceLocation("entity.generic.explode"));
    public static final SoundEvent BLOCK_METAL_HIT = new SoundEvent(new ResourceLocation("block.metal.hit"));
}
