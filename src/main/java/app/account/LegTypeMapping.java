/*
 * Holds a lookup table indexed by LegType ordinal: ordinal 3 maps to case 1 and every other
 * ordinal to 0.
 */
package app.account;

import app.legs.LegType;
import base.EnumCompanion;

public abstract class LegTypeMapping {
    public static final int[] $SwitchMap$app$legs$LegType;

    static {
        int[] legTypeMap = new int[LegType.values().length];
        try {
            EnumCompanion companion = LegType.companion;
            legTypeMap[3] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$legs$LegType = legTypeMap;
    }
}
