/*
 * Forge annotation config for the scooter simulation and charging. The public fields of the
 * Scooter and Charging objects are the stored settings, bounded by their range annotations. The
 * @Config.Ignore constants wrap each setting in a small functional interface whose lambda reads
 * the field at every get(), so callers see new values without holding the field. onConfigChanged,
 * registered through EventBusSubscriber, resyncs the fields after in-game config edits.
 */
package de.brilarel.voltride.config;

import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Config(modid = "voltride", name = "voltride-server")
@Mod.EventBusSubscriber(modid = "voltride")
public final class VoltRideConfig {
	/**
	 * Each nested object's fields are grouped under their own category in the config.
	 */
	@Config.Comment("Server-authoritative E-scooter simulation")
	public static final Scooter scooter = new Scooter();
	@Config.Comment("Charging stations")
	public static final Charging charging = new Charging();

	/**
	 * Ignore keeps these accessors out of the config itself. Each lambda reads the live field, so
	 * a value changed by sync takes effect on the next get().
	 */
	@Config.Ignore
	public static final DoubleValue SPEED_LIMIT = () -> scooter.maximumSpeedKmh;
	@Config.Ignore
	public static final DoubleValue ENERGY_MULTIPLIER = () -> scooter.energyConsumptionMultiplier;
	@Config.Ignore
	public static final IntValue FULL_CHARGE_SECONDS = () -> charging.fullChargeSeconds;
	@Config.Ignore
	public static final BooleanValue PART_WEAR = () -> scooter.partWearEnabled;
	@Config.Ignore
	public static final BooleanValue CRASH_DAMAGE = () -> scooter.crashDamageEnabled;
	@Config.Ignore
	public static final IntValue INPUT_TIMEOUT = () -> scooter.inputTimeoutTicks;
	@Config.Ignore
	public static final IntValue INDICATOR_TIMEOUT_SECONDS = () -> scooter.indicatorTimeoutSeconds;
	@Config.Ignore
	public static final DoubleValue WEAR_MULTIPLIER = () -> scooter.wearMultiplier;
	@Config.Ignore
	public static final DoubleValue TERRAIN_GRIP_MULTIPLIER = () -> scooter.terrainGripMultiplier;
	@Config.Ignore
	public static final DoubleValue WATER_DAMAGE_MULTIPLIER = () -> scooter.waterDamageMultiplier;
	@Config.Ignore
	public static final DoubleValue REGENERATIVE_BRAKING = () -> scooter.regenerativeBrakingEfficiency;
	@Config.Ignore
	public static final DoubleValue ACCELERATION_MULTIPLIER = () -> scooter.accelerationMultiplier;
	@Config.Ignore
	public static final DoubleValue BATTERY_CAPACITY_MULTIPLIER = () -> scooter.batteryCapacityMultiplier;
	@Config.Ignore
	public static final DoubleValue DRIFT_STRENGTH = () -> scooter.driftStrength;
	@Config.Ignore
	public static final DoubleValue WHEELIE_DIFFICULTY = () -> scooter.wheelieDifficulty;
	@Config.Ignore
	public static final DoubleValue CRASH_RISK_MULTIPLIER = () -> scooter.crashRiskMultiplier;
	@Config.Ignore
	public static final DoubleValue MOTOR_HEAT_MULTIPLIER = () -> scooter.motorHeatMultiplier;
	@Config.Ignore
	public static final BooleanValue WATER_DAMAGE = () -> scooter.waterDamageEnabled;
	@Config.Ignore
	public static final BooleanValue RAIN_DAMAGE = () -> scooter.rainDamageEnabled;

	private VoltRideConfig()
	{
	}

	public static final class Scooter {
		@Config.Comment("Global safety limit. Individual motors can be slower.")
		@Config.RangeDouble(min = 10D, max = 160D)
		public double maximumSpeedKmh = 120D;

		@Config.Comment("Multiplier for battery drain while riding.")
		@Config.RangeDouble(min = 0D, max = 10D)
		public double energyConsumptionMultiplier = 1D;

		public boolean partWearEnabled = true;
		public boolean crashDamageEnabled = true;

		/**
		 * At the default 10, if the repeat due 4 ticks after the last packet is lost, the next
		 * one, due at tick 8, still arrives before the timeout; losing both resets the controls to
		 * neutral.
		 */
		@Config.Comment("Controls return to neutral after this many ticks without a valid packet. Clients repeat unchanged input every 4 ticks.")
		@Config.RangeInt(min = 6, max = 40)
		public int inputTimeoutTicks = 10;

		@Config.Comment("Automatic timeout for left/right indicators. Zero disables the timeout.")
		@Config.RangeInt(min = 0, max = 120)
		public int indicatorTimeoutSeconds = 12;

		@Config.Comment("Multiplier for tire, brake, battery and motor wear.")
		@Config.RangeDouble(min = 0D, max = 10D)
		public double wearMultiplier = 1D;

		@Config.Comment("Global terrain traction multiplier.")
		@Config.RangeDouble(min = 0.25D, max = 2D)
		public double terrainGripMultiplier = 1D;

		/**
		 * The default 0.18 returns 18 percent of braking energy; the range caps it at 60 percent.
		 */
		@Config.Comment("Fraction of braking energy returned to the battery.")
		@Config.RangeDouble(min = 0D, max = 0.6D)
		public double regenerativeBrakingEfficiency = 0.18D;

		@Config.Comment("Global acceleration multiplier for every motor.")
		@Config.RangeDouble(min = 0.1D, max = 3D)
		public double accelerationMultiplier = 1D;

		@Config.Comment("Global multiplier for the usable capacity of every battery.")
		@Config.RangeDouble(min = 0.1D, max = 5D)
		public double batteryCapacityMultiplier = 1D;

		@Config.Comment("Multiplier for intentional and natural drift angle.")
		@Config.RangeDouble(min = 0.1D, max = 2.5D)
		public double driftStrength = 1D;

		@Config.Comment("Wheelie balance difficulty. Higher values are less forgiving.")
		@Config.RangeDouble(min = 0.25D, max = 3D)
		public double wheelieDifficulty = 1D;

		@Config.Comment("Multiplier for drift, wheelie and emergency-braking crash risk.")
		@Config.RangeDouble(min = 0D, max = 3D)
		public double crashRiskMultiplier = 1D;

		@Config.Comment("Multiplier for motor heat generated under load.")
		@Config.RangeDouble(min = 0D, max = 3D)
		public double motorHeatMultiplier = 1D;

		public boolean waterDamageEnabled = true;
		public boolean rainDamageEnabled = true;

		@Config.RangeDouble(min = 0D, max = 10D)
		public double waterDamageMultiplier = 1D;
	}

	public static final class Charging {
		/**
		 * The stated 25-second cap is enforced only as the RangeInt maximum; the default sits at
		 * that maximum.
		 */
		@Config.Comment("Seconds needed to charge an empty battery. Never longer than 25 seconds.")
		@Config.RangeInt(min = 5, max = 25)
		public int fullChargeSeconds = 25;
	}

	/**
	 * Tiny accessor interfaces whose get() returns a primitive.
	 */
	@FunctionalInterface
	public interface DoubleValue {
		double get();
	}

	@FunctionalInterface
	public interface IntValue {
		int get();
	}

	@FunctionalInterface
	public interface BooleanValue {
		boolean get();
	}

	/**
	 * The event fires for any mod's config screen, so the modid check limits the resync to this
	 * mod. INSTANCE copies the edited values back into these static fields.
	 */
	@SubscribeEvent
	public static void onConfigChanged(ConfigChangedEvent.OnConfigChangedEvent event)
	{
		if ("voltride".equals(event.getModID()))
		{
			ConfigManager.sync("voltride", Config.Type.INSTANCE);
		}
	}
}
