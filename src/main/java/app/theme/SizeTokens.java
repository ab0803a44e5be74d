/*
 * Holds size constants assigned once when the class loads: ints for icon sizes 26 and 18, spacings
 * 10 and 18 and label size 19, plus a float button height of 40.
 */
package app.theme;

public abstract class SizeTokens {
    public static final int largeIconSize;
    public static final int mediumIconSize;
    public static final int smallSpacing;
    public static final float buttonHeight;
    public static final int iconSpacing;
    public static final int labelSize;

    static {
        androidx.compose.foundation.shape.RoundedCornerShape defaultShape = H.f_2.a;
        largeIconSize = 26;
        mediumIconSize = 18;
        smallSpacing = 10;
        buttonHeight = (float) 40.0;
        iconSpacing = 18;
        labelSize = 19;
    }
}
