package app.account;

import app.environment.AppEnvironment;

/**
 * Maps each AppEnvironment ordinal to the case number used by CityBikeUrlLoader's switch: PROD is
 * case 1. Ordinals left at 0 fall to the default branch.
 */
public abstract class AppEnvironmentSwitchMap {
    public static final int[] $SwitchMap$app$environment$AppEnvironment;

    static {
        int[] ordinals = new int[AppEnvironment.values().length];
        ordinals[AppEnvironment.PROD.ordinal()] = 1;
        $SwitchMap$app$environment$AppEnvironment = ordinals;
    }
}
