/*
 * Builds two tables that turn enum ordinals into case numbers 1 to 3, one for IdPolicy.Mode and
 * one for IdConfig.Options.IdMode, so switches over those enums branch on an int.
 */
package app.consent.util;

import app.ids.IdConfig;

public abstract class EnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Sized by the enum's constant count; any constant not assigned here maps to 0.
        int[] policyMapping = new int[IdPolicy.Mode.values().length];
        policyMapping[IdPolicy.Mode.DISABLE_ID.ordinal()] = 1;
        policyMapping[IdPolicy.Mode.FALLBACK.ordinal()] = 2;
        policyMapping[IdPolicy.Mode.ALLOW_ID.ordinal()] = 3;
        $EnumSwitchMapping$0 = policyMapping;
        int[] modeMapping = new int[IdConfig.Options.IdMode.values().length];
        modeMapping[IdConfig.Options.IdMode.DISABLE_ID.ordinal()] = 1;
        modeMapping[IdConfig.Options.IdMode.ALLOW_ID.ordinal()] = 2;
        modeMapping[IdConfig.Options.IdMode.LEGACY.ordinal()] = 3;
        $EnumSwitchMapping$1 = modeMapping;
    }
}
