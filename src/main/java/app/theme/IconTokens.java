/*
 * Holds fixed icon and label metrics set once in the static block: floats for container size 32,
 * border width 1 and two values from g_2, and ints for label, subtitle and header sizes and line
 * heights.
 */
package app.theme;

import O.g_2;

public abstract class IconTokens {
    public static final float borderWidth;
    public static final float iconContainerSize;
    public static final float iconPadding;
    public static final float iconSpacing;
    public static final int labelLineHeight;
    public static final int labelSize;
    public static final int subtitleLineHeight;
    public static final int subtitleSize;
    public static final int headerSize;
    public static final int headerLineHeight;

    static {
        iconContainerSize = (float) 32.0;
        iconPadding = g_2.e;
        iconSpacing = g_2.a;
        labelSize = 18;
        labelLineHeight = 24;
        borderWidth = (float) 1.0;
        subtitleSize = 19;
        subtitleLineHeight = 10;
        headerSize = 18;
        headerLineHeight = 19;
    }
}
