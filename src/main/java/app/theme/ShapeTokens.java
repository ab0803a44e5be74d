/*
 * Stores fixed component metrics set in the static block: heights 32, 64 and 80, icon size 24, an
 * elevation taken from g_2, and three int style values, 19, 19 and 11.
 */
package app.theme;

import O.g_2;

public abstract class ShapeTokens {
    public static final float compactHeight;
    public static final float regularHeight;
    public static final float elevation;
    public static final float expandedHeight;
    public static final float iconSize;
    public static final int labelStyle;
    public static final int activeLabelStyle;
    public static final int shapeStyle;

    static {
        compactHeight = (float) 32.0;
        regularHeight = (float) 64.0;
        elevation = g_2.c;
        expandedHeight = (float) 80.0;
        iconSize = (float) 24.0;
        labelStyle = 19;
        activeLabelStyle = 19;
        shapeStyle = 11;
    }
}
