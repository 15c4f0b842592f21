// Stand-in for Minecraft 1.12.2's Item (with Forge's additions): an item type and its default behaviour.
package net.minecraft.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Item extends IForgeRegistryEntry.Impl<Item> {
    static final Map<Block, Item> BLOCK_TO_ITEM = new HashMap<>();

    private int maxStackSize = 64;
    private int maxDamage;
    private String translationKey = "";

    public Item setMaxStackSize(int size) { maxStackSize = size; return this; }
    public Item setMaxDamage(int damage) { maxDamage = damage; return this; }
    public Item setTranslationKey(String key) { translationKey = key; return this; }
    /**
     * Ignores the tab in this stub, unlike Minecraft, which stores it for the creative menu.
     */
    public Item setCreativeTab(CreativeTabs tab) { return this; }
    public String getTranslationKey() { return "item." + translationKey; }
    public int getItemStackLimit() { return maxStackSize; }
    public int getMaxDamage() { return maxDamage; }

    public static Item getItemFromBlock(Block block) { return BLOCK_TO_ITEM.getOrDefault(block, Items.AIR); }

    /** Looks an item up by its registry name; unknown names give air. */
    public static Item getByNameOrId(String name) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(name));
        return item == null ? Items.AIR : item;
    }

    public EnumActionResult onItemUse(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing,
            float hitX, float hitY, float hitZ) {
        return EnumActionResult.PASS;
    }

    public ActionResult<ItemStack> onItemRightClick(World world, EntityPlayer player, EnumHand hand) {
        return new ActionResult<>(EnumActionResult.PASS, player.getHeldItem(hand));
    }

    public void addInformation(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag flag) {
    }

    @Nullable
    public String getArmorTexture(ItemStack stack, Entity entity, EntityEquipmentSlot slot, String type) {
        return null;
    }

    @Override
    public String toString() { return "Item{" + getRegistryName() + "}"; }
}
