/*
 * Builds a Forge config spec once, when the class loads, holding a single integer setting for the
 * spacing in blocks between torch markers.
 */
package com.Peltedor.Tunneler.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * <h3>{@link TunnelerUpgradesConfig}</h3>
 *
 * <p>Handles reading config data for the upgrades.</p>
 */
public class TunnelerUpgradesConfig {
    public static final ForgeConfigSpec COMMON_CONFIG;
    public static final ForgeConfigSpec.IntValue TORCH_MARKER_INTERVAL;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Defaults to 5 and accepts only 1 through 64; it must be defined before build() below so
        // that it becomes part of the spec.
        TORCH_MARKER_INTERVAL = builder
                .comment("Interval (in blocks) between torch marker placement")
                .defineInRange("torch_marker_interval", 5, 1, 64);

        COMMON_CONFIG = builder.build();
    }
}
