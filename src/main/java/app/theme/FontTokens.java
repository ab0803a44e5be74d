/*
 * Supplies the two Compose font weights the typography tokens use: Medium, weight 500, and Normal,
 * weight 400.
 */
package app.theme;

public abstract class FontTokens {
    public static final androidx.compose.ui.text.font.FontWeight mediumFontWeight = androidx.compose.ui.text.font.FontWeight.Companion.getMedium();
    public static final androidx.compose.ui.text.font.FontWeight regularFontWeight = androidx.compose.ui.text.font.FontWeight.Companion.getNormal();
}
