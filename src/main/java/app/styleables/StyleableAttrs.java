/*
 * Fixed arrays of Android attribute resource ids, one array for each styled-attribute lookup.
 * Every array is a public static final field, so all readers share one instance. The final keyword
 * fixes only the reference, not the elements, so writing into an array changes it for every
 * reader.
 */
package app.styleables;

// Attribute resource id arrays used for styled attribute lookups.
public abstract class StyleableAttrs {
    /**
     * Several arrays are empty; a lookup with one of them asks for no attributes and gets none
     * back.
     */
    public static final int[] ATTRS_01 = new int[0];
    /**
     * Each non-empty array lists its ids in ascending order. Keep that order when editing, since
     * Android's styled-attribute lookups expect sorted ids and index their results by position in
     * the array.
     */
    public static final int[] ATTRS_02 = {16842931};
    public static final int[] ATTRS_03 = {16843071};
    public static final int[] ATTRS_04 = {2130968666, 2130968673, 2130968843, 2130969189, 2130969817, 2130969981};
    public static final int[] ATTRS_05 = new int[0];
    public static final int[] ATTRS_06 = {16843033, 2130969778, 2130969964, 2130969965};
    public static final int[] ATTRS_07 = {16843074, 2130969957, 2130969958, 2130969959};
    public static final int[] ATTRS_08 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] ATTRS_09 = new int[0];
    public static final int[] ATTRS_10 = new int[0];
    public static final int[] ATTRS_11 = {2130968633};
    public static final int[] ATTRS_12 = {16843016, 2130968785, 2130968786, 2130968787};
    public static final int[] ATTRS_13 = {16843015, 2130968740, 2130968750, 2130968751};
    public static final int[] ATTRS_14 = new int[0];
    public static final int[] ATTRS_15 = {16843436, 16843437};
    public static final int[] ATTRS_16 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ATTRS_17 = new int[0];
    public static final int[] ATTRS_18 = new int[0];
    public static final int[] ATTRS_19 = {16843126, 16843465, 2130969599};
    public static final int[] ATTRS_20 = {2130969601, 2130969608};
    public static final int[] ATTRS_21 = new int[0];
    public static final int[] ATTRS_22 = {16842930, 16843126, 16843131, 16843362, 2130969642};
    public static final int[] ATTRS_23 = new int[0];
    public static final int[] ATTRS_24 = new int[0];
    public static final int[] ATTRS_25 = new int[0];
    public static final int[] ATTRS_26 = {16842752, 16842970, 2130969603, 2130969606, 2130969937};
    public static final int[] ATTRS_27 = {16842964, 2130968675, 2130968676};
    public static final int[] ATTRS_28 = {16842960, 16842994, 16842995};
}
