/*
 * Runs once at class initialisation and builds int tables indexed by ordinal for
 * IntEnums.values(6), TransportType, Category and OptionKind. Each slot stays 0 unless it is given
 * a case number from 1 upward. The Category table is the one assigned to the static field
 * $SwitchMap$transport$TransportType.
 */
package no.calvadex.mobile.activity.fragment;

import base.EnumCompanion;
import category.Category;
import option.OptionKind;
import support.TransportTypeCompanion;
import transport.TransportType;
import util.IntEnums;

// Ordinal lookup tables for switches over enum values.
public abstract class TransportSwitchMap {
    public static final int[] $SwitchMap$transport$TransportType;

    static {
        int[] intEnumMapping = new int[IntEnums.values(6).length];
        try {
            intEnumMapping[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            intEnumMapping[3] = 2;
        } catch (NoSuchFieldError e) {}
        int[] transportTypes = new int[TransportType.values().length];
        try {
            transportTypes[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // The Companion read is inside the try, so a NoSuchFieldError from it drops only this
            // slot's case number.
            TransportTypeCompanion companion = TransportType.Companion;
            transportTypes[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            TransportTypeCompanion companion = TransportType.Companion;
            transportTypes[3] = 3;
        } catch (NoSuchFieldError e) {}
        // Category ordinal 0 maps to 1 and every other Category ordinal reads 0, so this table can
        // tell only that one value apart.
        int[] categories = new int[Category.values().length];
        try {
            categories[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$transport$TransportType = categories;
        int[] optionKinds = new int[OptionKind.values().length];
        try {
            optionKinds[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            EnumCompanion companion = OptionKind.Companion;
            optionKinds[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            EnumCompanion companion = OptionKind.Companion;
            optionKinds[4] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
