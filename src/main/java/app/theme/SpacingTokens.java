/*
 * Two float spacing values, compact 24 and regular 40, set when the class loads.
 */
package app.theme;

public abstract class SpacingTokens {
    public static final float compactSpacing;
    public static final float regularSpacing;

    static {
        compactSpacing = (float) 24.0;
        regularSpacing = (float) 40.0;
    }
}
