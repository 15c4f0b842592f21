/*
 * Holds one scooter controller's tuning on each item stack. Every getter reads a named integer
 * setting through setting(), passing a per-item or fixed default, then clamps the result to that
 * setting's range. adjust() steps one setting by index and writes it back with setSetting(). The
 * derived methods combine these settings with bus voltage, wattage and speed to give power and
 * response fractions and field-weakening speed boosts.
 */
package de.brilarel.voltride.scooter.part;

import de.brilarel.voltride.config.VoltRideConfig;

import net.minecraft.item.ItemStack;

public final class ControllerItem extends ScooterPartItem
{
  private final int ratedAmps;
  private final int defaultRegen;
  private final int defaultTemperature;
  private final double response;
  private final int maxFieldWeakening;
  private final int defaultWeakeningStart;

  public ControllerItem(int ratedAmps, int defaultRegen, int defaultTemperature, double response, int maxFieldWeakening, int defaultWeakeningStart, Properties properties)
  {
    super(PartSlot.CONTROLLER, properties);
    this.ratedAmps = ratedAmps;
    this.defaultRegen = defaultRegen;
    this.defaultTemperature = defaultTemperature;
    this.response = response;
    this.maxFieldWeakening = maxFieldWeakening;
    this.defaultWeakeningStart = defaultWeakeningStart;
  }

  public int current(ItemStack stack)
  {
    // The cap is the smaller of the rated amps and the configured maximum, with 110 used while the
    // config spec is not loaded. For example, rated 80 and config 110 give 80. An unset stack
    // defaults to this cap.
    int hardLimit = Math.min(ratedAmps, VoltRideConfig.SPEC.isLoaded() ? VoltRideConfig.MAX_CONTROLLER_AMPS.get() : 110);
    return clamp(setting(stack, "ControllerAmps", hardLimit), 1, hardLimit);
  }

  public int regen(ItemStack stack)
  {
    return clamp(setting(stack, "ControllerRegen", defaultRegen), 0, 100);
  }

  public int temperatureLimit(ItemStack stack)
  {
    return clamp(setting(stack, "ControllerTemp", defaultTemperature), 45, 100);
  }

  public double powerFraction(ItemStack stack, int busVoltage, int allowedWatts)
  {
    // This is the ratio of deliverable power (amps times volts) to the allowed watts, and Math.max
    // keeps a zero wattage from dividing by zero. For example, 40 A at 48 V against 2400 W gives
    // 0.8, which beats the 1.0 from 100% output.
    final double currentLimit = (double) current(stack) * busVoltage / Math.max(1, allowedWatts);
    return Math.min(outputPercent(stack) / 100.0, currentLimit);
  }

  public int phaseAmps(ItemStack stack)
  {
    // Phase current may reach twice the rated amps and is not capped by the config.
    int hardLimit = 2 * ratedAmps;
    return clamp(setting(stack, "PhaseAmps", hardLimit), 1, hardLimit);
  }

  public int responsePercent(ItemStack stack)
  {
    return clamp(setting(stack, "ThrottleResponse", 100), 50, 125);
  }

  public int outputPercent(ItemStack stack)
  {
    return clamp(setting(stack, "PowerPercent", 100), 10, 100);
  }

  public double response(ItemStack stack, int busVoltage, int motorWatts)
  {
    final double torqueCurrent = 2.0 * Math.max(1, motorWatts);
    // For example, 160 phase amps at 48 V against a 2000 W motor gives 7680 / 4000 = 1.92, which
    // is capped to 1.0, so the result is the base response times the throttle percent.
    final double torqueLimit = Math.min(1.0, phaseAmps(stack) * busVoltage / torqueCurrent);
    return response * responsePercent(stack) / 100.0 * torqueLimit;
  }

  public int fieldWeakening(ItemStack stack)
  {
    return clamp(setting(stack, "FieldWeakeningPercent", 0), 0, maxFieldWeakening);
  }

  public int speedTargetKmh(ItemStack stack)
  {
    return clamp(setting(stack, "SpeedTargetKmh", 0), 0, 160);
  }

  public int fieldWeakeningStart(ItemStack stack)
  {
    return clamp(setting(stack, "FieldWeakeningStart", defaultWeakeningStart), 70, 100);
  }

  public double boostedSpeed(ItemStack stack, double baseTopSpeed)
  {
    // For example, 20% weakening on a 30 top speed gives 36.
    return baseTopSpeed * (1.0 + fieldWeakening(stack) / 100.0);
  }

  public double weakeningLoad(ItemStack stack, double forwardSpeed, double baseTopSpeed)
  {
    final int percent = fieldWeakening(stack);
    if (percent == 0 || baseTopSpeed <= 0)
    {
      return 0.0;
    }

    // The start lies between 70% and 100% of the base speed, and any positive percent puts the
    // boosted speed above the base, so the band is always positive.
    final double start = baseTopSpeed * fieldWeakeningStart(stack) / 100.0;
    final double band = boostedSpeed(stack, baseTopSpeed) - start;
    // For example, base 30, start 80% and weakening 20% give start 24 and band 12. At speed 30 the
    // progress is 0.5, so the load is 0.1.
    final double progress = Math.max(0.0, Math.min(1.0, (forwardSpeed - start) / band));
    return progress * percent / 100.0;
  }

  public void adjust(ItemStack stack, int control, int delta)
  {
    switch (control)
    {
      // This clamps to the rated amps only, and current() then applies the configured cap when it
      // reads the value back.
      case 0 -> setSetting(stack, "ControllerAmps", clamp(current(stack) + delta, 1, ratedAmps));
      case 1 -> setSetting(stack, "ControllerRegen", clamp(regen(stack) + delta, 0, 100));
      case 2 -> setSetting(stack, "ControllerTemp", clamp(temperatureLimit(stack) + delta, 45, 100));
      case 3 -> setSetting(stack, "PhaseAmps", clamp(phaseAmps(stack) + delta, 1, 2 * ratedAmps));
      case 4 -> setSetting(stack, "ThrottleResponse", clamp(responsePercent(stack) + delta, 50, 125));
      case 5 -> setSetting(stack, "PowerPercent", clamp(outputPercent(stack) + delta, 10, 100));
      case 6 -> setSetting(stack, "FieldWeakeningPercent", clamp(fieldWeakening(stack) + delta, 0, maxFieldWeakening));
      case 7 -> setSetting(stack, "SpeedTargetKmh", clamp(speedTargetKmh(stack) + delta, 0, 160));
      case 8 -> setSetting(stack, "FieldWeakeningStart", clamp(fieldWeakeningStart(stack) + delta, 70, 100));
      // Unknown control indexes leave the stack unchanged.
      default -> {
      }
    }
  }

  private static int clamp(int value, int min, int max)
  {
    return Math.max(min, Math.min(value, max));
  }
}
