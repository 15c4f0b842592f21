/*
 * Creates the mod's blocks, items, helmet armor material, creative tab and scooter entity, then
 * hands them to Forge's registries from event handlers. Each item is built in a static field
 * initializer through item(), which sets its registry name and translation key, puts it on
 * MAIN_TAB and appends it to ITEMS. registerItems later registers that list in the same order.
 * block() does none of the list or tab work, so a block that needs an item form gets an explicit
 * ItemBlock, as the charging station does. Static initializers run top to bottom, so a field whose
 * initializer reads another field must be declared after it.
 */
package de.brilarel.voltride.registry;

import de.brilarel.voltride.charging.ChargingStationBlock;
import de.brilarel.voltride.charging.ChargingStationBlockEntity;
import de.brilarel.voltride.scooter.entity.HeadlightGlowBlock;
import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.scooter.item.SafetyHelmetItem;
import de.brilarel.voltride.scooter.item.ScooterItem;
import de.brilarel.voltride.scooter.item.ScooterKeyItem;
import de.brilarel.voltride.scooter.item.ScooterWrenchItem;
import de.brilarel.voltride.scooter.part.BatteryItem;
import de.brilarel.voltride.scooter.part.BatterySpec;
import de.brilarel.voltride.scooter.part.MotorItem;
import de.brilarel.voltride.scooter.part.MotorSpec;
import de.brilarel.voltride.scooter.part.PartQuality;
import de.brilarel.voltride.scooter.part.PartSlot;
import de.brilarel.voltride.scooter.part.ScooterPartItem;
import de.brilarel.voltride.scooter.part.TireType;
import de.brilarel.voltride.scooter.part.TuningModuleItem;
import de.brilarel.voltride.scooter.part.TuningModuleType;
import de.brilarel.voltride.scooter.part.WheelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.util.EnumHelper;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.EntityEntryBuilder;
import net.minecraftforge.fml.common.registry.GameRegistry;

@Mod.EventBusSubscriber(modid = "voltride")
public final class ModRegistries {
    /**
     * Filled as a side effect of item() while the class initializes; its order is the registration
     * order.
     */
    private static final List<Item> ITEMS = new ArrayList<>();

    /**
     * createIcon reads E_SCOOTER only when the tab draws its icon, long after class
     * initialization, so referring to a field declared further down is not a problem here.
     */
    public static final CreativeTabs MAIN_TAB = new CreativeTabs("voltride.main") {
        @Override
        public ItemStack createIcon() {
            return new ItemStack(E_SCOOTER);
        }
    };

    /**
     * Arguments follow EnumHelper.addArmorMaterial: name, texture, durability factor 15, per-slot
     * protection, enchantability 12, equip sound, toughness 0. Vanilla indexes the protection
     * array feet, legs, chest, head, so only the head slot gives protection, 2 points.
     */
    public static final ItemArmor.ArmorMaterial SAFETY_HELMET_MATERIAL = EnumHelper.addArmorMaterial(
            "VOLTRIDE_SAFETY_HELMET",
            "voltride:safety_helmet",
            15,
            new int[]{0, 0, 0, 2},
            12,
            SoundEvents.ITEM_ARMOR_EQUIP_GENERIC,
            0.0F
    );

    /**
     * block() sets no creative tab, so the static block below assigns one; it runs after MAIN_TAB
     * because of declaration order.
     */
    public static final ChargingStationBlock CHARGING_STATION = block("charging_station", new ChargingStationBlock());

    static {
        CHARGING_STATION.setCreativeTab(MAIN_TAB);
    }

    /**
     * The headlight glow block gets no creative tab and no ItemBlock in this class, so it has no
     * item form here.
     */
    public static final HeadlightGlowBlock HEADLIGHT_GLOW = block("headlight_glow", new HeadlightGlowBlock());

    public static final ScooterItem E_SCOOTER = item("e_scooter", new ScooterItem());
    /**
     * setMaxStackSize returns the item itself, so the configured item can be handed straight to
     * item().
     */
    public static final Item SCOOTER_FRAME = item("scooter_frame", new Item().setMaxStackSize(1));
    public static final Item REPAIR_KIT = item("repair_kit", new Item().setMaxStackSize(16));
    public static final ScooterWrenchItem SCOOTER_WRENCH = item("scooter_wrench", new ScooterWrenchItem());
    public static final ScooterKeyItem SCOOTER_KEY = item("scooter_key", new ScooterKeyItem());
    public static final Item QUALITY_UPGRADE_KIT = item("quality_upgrade_kit", new Item().setMaxStackSize(16));
    public static final SafetyHelmetItem SAFETY_HELMET =
            item("safety_helmet", new SafetyHelmetItem(SAFETY_HELMET_MATERIAL, EntityEquipmentSlot.HEAD));

    /**
     * Crafting materials are plain Items with the default stack size, created through material().
     */
    public static final Item ALUMINUM_PLATE = material("aluminum_plate");
    public static final Item COPPER_CABLE = material("copper_cable");
    public static final Item RUBBER_SHEET = material("rubber_sheet");
    public static final Item PLASTIC_SHEET = material("plastic_sheet");
    public static final Item STEEL_SCREWS = material("steel_screws");
    public static final Item ELECTRONIC_CIRCUIT = material("electronic_circuit");
    public static final Item BATTERY_CELL = material("battery_cell");
    public static final Item LED_MODULE = material("led_module");
    public static final Item MOTOR_WINDING = material("motor_winding");

    /**
     * Each motor pairs a MotorSpec with a PartQuality; the first MotorSpec argument matches the
     * wattage in the name, and only the last three motors pass true as the final flag.
     */
    public static final MotorItem MOTOR_CITY_250W =
            motor("motor_city_250w", new MotorSpec(250, 25.0D, 0.0030D, 9.0D, false), PartQuality.BASIC);
    public static final MotorItem MOTOR_SPORT_500W =
            motor("motor_sport_500w", new MotorSpec(500, 35.0D, 0.0045D, 13.0D, false), PartQuality.STANDARD);
    public static final MotorItem MOTOR_PERFORMANCE_1000W =
            motor("motor_performance_1000w", new MotorSpec(1000, 52.0D, 0.0070D, 20.0D, false), PartQuality.IMPROVED);
    public static final MotorItem MOTOR_DUAL =
            motor("motor_dual", new MotorSpec(2000, 68.0D, 0.0100D, 31.0D, true), PartQuality.HIGH_PERFORMANCE);
    public static final MotorItem MOTOR_HYPER_3000W =
            motor("motor_hyper_3000w", new MotorSpec(3000, 82.0D, 0.0130D, 45.0D, true), PartQuality.PROFESSIONAL);
    public static final MotorItem MOTOR_RACING_5000W =
            motor("motor_racing_5000w", new MotorSpec(5000, 105.0D, 0.0165D, 66.0D, true), PartQuality.PROFESSIONAL);

    /**
     * Batteries take only a BatterySpec and no PartQuality; BATTERY_36V and BATTERY_STANDARD share
     * the first value, 36, but differ in the second.
     */
    public static final BatteryItem BATTERY_36V = battery("battery_36v", new BatterySpec(36, 280.0D, 1.04D));
    public static final BatteryItem BATTERY_48V = battery("battery_48v", new BatterySpec(48, 480.0D, 0.98D));
    public static final BatteryItem BATTERY_STANDARD = battery("battery_standard", new BatterySpec(36, 360.0D, 1.00D));
    public static final BatteryItem BATTERY_LONG_RANGE = battery("battery_long_range", new BatterySpec(48, 720.0D, 1.06D));
    public static final BatteryItem BATTERY_PERFORMANCE = battery("battery_performance", new BatterySpec(48, 600.0D, 0.88D));

    /**
     * Generic parts only fix a PartSlot. Wheels go through wheel(), which adds a TireType, giving
     * road, offroad and rain variants for both the front and rear slots.
     */
    public static final ScooterPartItem CONTROLLER = part("controller", PartSlot.CONTROLLER);
    public static final WheelItem FRONT_WHEEL = wheel("front_wheel", PartSlot.FRONT_WHEEL, TireType.ROAD);
    public static final WheelItem REAR_WHEEL = wheel("rear_wheel", PartSlot.REAR_WHEEL, TireType.ROAD);
    public static final WheelItem FRONT_WHEEL_OFFROAD = wheel("front_wheel_offroad", PartSlot.FRONT_WHEEL, TireType.OFFROAD);
    public static final WheelItem REAR_WHEEL_OFFROAD = wheel("rear_wheel_offroad", PartSlot.REAR_WHEEL, TireType.OFFROAD);
    public static final WheelItem FRONT_WHEEL_RAIN = wheel("front_wheel_rain", PartSlot.FRONT_WHEEL, TireType.RAIN);
    public static final WheelItem REAR_WHEEL_RAIN = wheel("rear_wheel_rain", PartSlot.REAR_WHEEL, TireType.RAIN);
    public static final ScooterPartItem BRAKE_SET = part("brake_set", PartSlot.BRAKES);
    public static final ScooterPartItem HANDLEBAR = part("handlebar", PartSlot.HANDLEBAR);
    public static final ScooterPartItem HEADLIGHT = part("headlight", PartSlot.LIGHT);
    public static final ScooterPartItem DISPLAY = part("display", PartSlot.DISPLAY);
    public static final ScooterPartItem SUSPENSION = part("suspension", PartSlot.SUSPENSION);
    public static final ScooterPartItem FENDER = part("fender", PartSlot.FENDER);
    public static final ScooterPartItem HORN = part("horn", PartSlot.HORN);
    public static final ScooterPartItem UNDERGLOW = part("underglow", PartSlot.UNDERGLOW);

    /**
     * Tuning modules call item() directly, one item per TuningModuleType used here.
     */
    public static final TuningModuleItem TORQUE_MODULE = item("torque_module", new TuningModuleItem(TuningModuleType.TORQUE));
    public static final TuningModuleItem RANGE_MODULE = item("range_module", new TuningModuleItem(TuningModuleType.RANGE));
    public static final TuningModuleItem STABILITY_MODULE = item("stability_module", new TuningModuleItem(TuningModuleType.STABILITY));

    /**
     * Must follow CHARGING_STATION, because the ItemBlock receives the block at construction. It
     * reuses the name "charging_station", which works because blocks and items live in separate
     * Forge registries.
     */
    public static final ItemBlock CHARGING_STATION_ITEM = item("charging_station", new ItemBlock(CHARGING_STATION));

    private ModRegistries() {
    }

    /**
     * Returns a read-only view of ITEMS rather than a copy, so callers see the registration list
     * but cannot add to it.
     */
    public static List<Item> items() {
        return Collections.unmodifiableList(ITEMS);
    }

    @SubscribeEvent
    public static void registerBlocks(RegistryEvent.Register<Block> event) {
        // Registers the two blocks and, in the same handler, the charging station's tile entity
        // class under "voltride:charging_station".
        event.getRegistry().register(CHARGING_STATION);
        event.getRegistry().register(HEADLIGHT_GLOW);
        GameRegistry.registerTileEntity(
                ChargingStationBlockEntity.class,
                new ResourceLocation("voltride", "charging_station")
        );
    }

    @SubscribeEvent
    public static void registerItems(RegistryEvent.Register<Item> event) {
        for (Item item : ITEMS) {
            event.getRegistry().register(item);
        }
        // Once all items are registered, the helmet material is set to use a plastic sheet as its
        // repair item.
        SAFETY_HELMET_MATERIAL.setRepairItem(new ItemStack(PLASTIC_SHEET));
    }

    @SubscribeEvent
    public static void registerEntities(RegistryEvent.Register<EntityEntry> event) {
        // Follows EntityEntryBuilder: the scooter gets network id 0 within the mod and a tracking
        // range of 160. It updates every tick and sends velocity updates to clients.
        event.getRegistry().register(EntityEntryBuilder.<ScooterEntity>create()
                .entity(ScooterEntity.class)
                .id(new ResourceLocation("voltride", "e_scooter"), 0)
                .name("voltride.e_scooter")
                .tracker(160, 1, true)
                .build());
    }

    /**
     * Sets only the names; unlike item() it adds no creative tab and does not record the block in
     * any list.
     */
    private static <T extends Block> T block(String name, T block) {
        block.setRegistryName("voltride", name);
        block.setTranslationKey("voltride." + name);
        return block;
    }

    /**
     * The translation key is "voltride." plus the name, for example "voltride.repair_kit". Because
     * this appends to ITEMS, each call adds exactly one entry to what registerItems registers.
     */
    private static <T extends Item> T item(String name, T item) {
        item.setRegistryName("voltride", name);
        item.setTranslationKey("voltride." + name);
        item.setCreativeTab(MAIN_TAB);
        ITEMS.add(item);
        return item;
    }

    private static MotorItem motor(String name, MotorSpec spec, PartQuality quality) {
        return item(name, new MotorItem(spec, quality));
    }

    private static BatteryItem battery(String name, BatterySpec spec) {
        return item(name, new BatteryItem(spec));
    }

    private static ScooterPartItem part(String name, PartSlot slot) {
        return item(name, new ScooterPartItem(slot));
    }

    /**
     * Every wheel made through this helper has STANDARD quality; only the slot and tire type vary.
     */
    private static WheelItem wheel(String name, PartSlot slot, TireType tireType) {
        return item(name, new WheelItem(slot, tireType, PartQuality.STANDARD));
    }

    /**
     * A material is a bare Item with no stack limit set, registered and tabbed like any other
     * through item().
     */
    private static Item material(String name) {
        return item(name, new Item());
    }
}
