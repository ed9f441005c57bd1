package com.zenrinor.launcher.battery.util;

/**
 * The name the settings reset uses for BatteryPrefs: the same store and the same methods.
 */
public class BatteryPrefUtils extends BatteryPrefs {
}
