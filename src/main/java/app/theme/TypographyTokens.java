/*
 * Defines the font family, size, line height, letter spacing and weight for fifteen text roles,
 * computed once in the static block and read by TextStyleTokens. Sizes and spacings are Compose
 * TextUnit values packed into longs by getSp. Most entries copy the entry assigned just before, so
 * family and weight flow down a chain. Every family is sans-serif; display, headline, title and
 * labelLarge use the regular weight, while the body entries, labelMedium and labelSmall use
 * medium. Only headlineLarge's letter spacing takes extra steps, because it is negative.
 */
package app.theme;

public abstract class TypographyTokens {
    /**
     * Fields come in groups of five per role; all are static final and assigned only in the static
     * block below.
     */
    public static final androidx.compose.ui.text.font.FontFamily displayLargeFontFamily;
    public static final long displayLargeLineHeight;
    public static final long displayLargeSize;
    public static final long displayLargeLetterSpacing;
    public static final androidx.compose.ui.text.font.FontWeight displayLargeFontWeight;
    public static final androidx.compose.ui.text.font.FontFamily displayMediumFontFamily;
    public static final long displayMediumLineHeight;
    public static final long displayMediumSize;
    public static final long displayMediumLetterSpacing;
    public static final androidx.compose.ui.text.font.FontWeight displayMediumFontWeight;
    public static final androidx.compose.ui.text.font.FontFamily displaySmallFontFamily;
    public static final long displaySmallLineHeight;
    public static final long displaySmallSize;
    public static final long displaySmallLetterSpacing;
    public static final androidx.compose.ui.text.font.FontWeight displaySmallFontWeight;
    public static final androidx.compose.ui.text.font.FontFamily headlineLargeFontFamily;
    public static final long headlineLargeLineHeight;
    public static final long headlineLargeSize;
    public static final long headlineLargeLetterSpacing;
    public static final androidx.compose.ui.text.font.FontWeight headlineLargeFontWeight;
    public static final androidx.compose.ui.text.font.FontFamily headlineMediumFontFamily;
    public static final long headlineMediumLineHeight;
    public static final long headlineMediumSize;
    public static final long headlineMediumLetterSpacing;
    public static final androidx.compose.ui.text.font.FontWeight headlineMediumFontWeight;
    public static final androidx.compose.ui.text.font.FontFamily headlineSmallFontFamily;
    public static final long headlineSmallLineHeight;
    public static final long headlineSmallSize;
    public static final long headlineSmallLetterSpacing;
    public static final androidx.compose.ui.text.font.FontWeight headlineSmallFontWeight;
    public static final androidx.compose.ui.text.font.FontFamily titleLargeFontFamily;
    public static final long titleLargeLineHeight;
    public static final long titleLargeSize;
    public static final long titleLargeLetterSpacing;
    public static final androidx.compose.ui.text.font.FontWeight titleLargeFontWeight;
    public static final androidx.compose.ui.text.font.FontFamily titleMediumFontFamily;
    public static final long titleMediumLineHeight;
    public static final long titleMediumSize;
    public static final long titleMediumLetterSpacing;
    public static final androidx.compose.ui.text.font.FontWeight titleMediumFontWeight;
    public static final androidx.compose.ui.text.font.FontFamily titleSmallFontFamily;
    public static final long titleSmallLineHeight;
    public static final long titleSmallSize;
    public static final long titleSmallLetterSpacing;
    public static final androidx.compose.ui.text.font.FontWeight titleSmallFontWeight;
    public static final androidx.compose.ui.text.font.FontFamily bodyLargeFontFamily;
    public static final long bodyLargeLineHeight;
    public static final long bodyLargeSize;
    public static final long bodyLargeLetterSpacing;
    public static final androidx.compose.ui.text.font.FontWeight bodyLargeFontWeight;
    public static final androidx.compose.ui.text.font.FontFamily bodyMediumFontFamily;
    public static final long bodyMediumLineHeight;
    public static final long bodyMediumSize;
    public static final long bodyMediumLetterSpacing;
    public static final androidx.compose.ui.text.font.FontWeight bodyMediumFontWeight;
    public static final androidx.compose.ui.text.font.FontFamily bodySmallFontFamily;
    public static final long bodySmallLineHeight;
    public static final long bodySmallSize;
    public static final long bodySmallLetterSpacing;
    public static final androidx.compose.ui.text.font.FontWeight bodySmallFontWeight;
    public static final androidx.compose.ui.text.font.FontFamily labelLargeFontFamily;
    public static final long labelLargeLineHeight;
    public static final long labelLargeSize;
    public static final long labelLargeLetterSpacing;
    public static final androidx.compose.ui.text.font.FontWeight labelLargeFontWeight;
    public static final androidx.compose.ui.text.font.FontFamily labelMediumFontFamily;
    public static final long labelMediumLineHeight;
    public static final long labelMediumSize;
    public static final long labelMediumLetterSpacing;
    public static final androidx.compose.ui.text.font.FontWeight labelMediumFontWeight;
    public static final androidx.compose.ui.text.font.FontFamily labelSmallFontFamily;
    public static final long labelSmallLineHeight;
    public static final long labelSmallSize;
    public static final long labelSmallLetterSpacing;
    public static final androidx.compose.ui.text.font.FontWeight labelSmallFontWeight;

    static {
        androidx.compose.ui.text.font.FontWeight mediumWeight = FontTokens.mediumFontWeight;
        // Only displayLargeFontFamily calls getSansSerif; every later family copies the one
        // before, so changing this line changes all fifteen.
        displayLargeFontFamily = androidx.compose.ui.text.font.FontFamily.Companion.getSansSerif();
        // getSp has int and double forms, and both give an sp TextUnit, so 24.0 and 24 hold the
        // same size.
        displayLargeLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(24.0);
        displayLargeSize = androidx.compose.ui.unit.TextUnitKt.getSp(16);
        displayLargeLetterSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.5);
        // This starts the regular-weight chain: display, headline and title weights copy this
        // value, and labelLargeFontWeight copies titleSmallFontWeight.
        displayLargeFontWeight = FontTokens.regularFontWeight;
        // Each final field is read by simple name right after its source is assigned, so the
        // compiler rejects moving an assignment above the field it copies. displayMedium is 14 sp
        // text on 20 sp lines with 0.2 sp spacing.
        displayMediumFontFamily = displayLargeFontFamily;
        displayMediumLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(20.0);
        displayMediumSize = androidx.compose.ui.unit.TextUnitKt.getSp(14);
        displayMediumLetterSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.2);
        displayMediumFontWeight = displayLargeFontWeight;
        // displaySmall is 12 sp on 16 sp lines with 0.4 sp spacing.
        displaySmallFontFamily = displayMediumFontFamily;
        displaySmallLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(16.0);
        displaySmallSize = androidx.compose.ui.unit.TextUnitKt.getSp(12);
        displaySmallLetterSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.4);
        displaySmallFontWeight = displayMediumFontWeight;
        // headlineLarge is 57 sp text on 64 sp lines; from here on, sizes are larger than the
        // display ones above.
        headlineLargeFontFamily = displaySmallFontFamily;
        headlineLargeLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(64.0);
        headlineLargeSize = androidx.compose.ui.unit.TextUnitKt.getSp(57);
        // letter spacing is the negated 0.2 value, keeping its unit type
        long spacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.2);
        // getSp(0.2) yields an sp value, not Unspecified, so this guard passes; it throws
        // IllegalArgumentException only for an Unspecified input.
        if (!!TextTokenInterop.isUnspecified(spacing)) {
            throw new IllegalArgumentException("Cannot perform operation for Unspecified type.".toString());
        }
        // The mask keeps bits 32 to 39 of the 0.2 value unchanged. Only the value from TextTokenInterop.value is
        // negated.
        headlineLargeLetterSpacing = TextTokenInterop.textUnit(-TextTokenInterop.value(spacing), spacing & 0xff00000000L);
        // Weight and family pick up their chains again after the spacing step, so headlineLarge is
        // regular sans-serif.
        headlineLargeFontWeight = displaySmallFontWeight;
        headlineMediumFontFamily = headlineLargeFontFamily;
        // headlineMedium is 45 sp on 52 sp lines; headlineSmall below is 36 sp on 44 sp.
        headlineMediumLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(52.0);
        headlineMediumSize = androidx.compose.ui.unit.TextUnitKt.getSp(45);
        // getSp(0.0) is a specified zero, distinct from TextUnit.Unspecified.
        headlineMediumLetterSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.0);
        headlineMediumFontWeight = headlineLargeFontWeight;
        headlineSmallFontFamily = headlineMediumFontFamily;
        headlineSmallLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(44.0);
        headlineSmallSize = androidx.compose.ui.unit.TextUnitKt.getSp(36);
        headlineSmallLetterSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.0);
        headlineSmallFontWeight = headlineMediumFontWeight;
        titleLargeFontFamily = headlineSmallFontFamily;
        // Title roles step down through 32, 28 and 24 sp with line heights 40, 36 and 32, each 8
        // sp taller than its size.
        titleLargeLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(40.0);
        titleLargeSize = androidx.compose.ui.unit.TextUnitKt.getSp(32);
        titleLargeLetterSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.0);
        titleLargeFontWeight = headlineSmallFontWeight;
        titleMediumFontFamily = titleLargeFontFamily;
        titleMediumLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(36.0);
        titleMediumSize = androidx.compose.ui.unit.TextUnitKt.getSp(28);
        titleMediumLetterSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.0);
        titleMediumFontWeight = titleLargeFontWeight;
        titleSmallFontFamily = titleMediumFontFamily;
        titleSmallLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(32.0);
        titleSmallSize = androidx.compose.ui.unit.TextUnitKt.getSp(24);
        titleSmallLetterSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.0);
        titleSmallFontWeight = titleMediumFontWeight;
        bodyLargeFontFamily = titleSmallFontFamily;
        // bodyLarge is 14 sp on 20 sp lines with 0.1 sp spacing.
        bodyLargeLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(20.0);
        bodyLargeSize = androidx.compose.ui.unit.TextUnitKt.getSp(14);
        bodyLargeLetterSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.1);
        // This breaks the regular chain: the body roles, and through bodySmallFontWeight also
        // labelMedium and labelSmall, read the medium weight from FontTokens.
        bodyLargeFontWeight = FontTokens.mediumFontWeight;
        bodyMediumFontFamily = bodyLargeFontFamily;
        bodyMediumLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(16.0);
        bodyMediumSize = androidx.compose.ui.unit.TextUnitKt.getSp(12);
        bodyMediumLetterSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.5);
        bodyMediumFontWeight = bodyLargeFontWeight;
        bodySmallFontFamily = bodyMediumFontFamily;
        // bodySmall keeps bodyMedium's 16 sp line height and 0.5 sp spacing but drops the size to
        // 11 sp.
        bodySmallLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(16.0);
        bodySmallSize = androidx.compose.ui.unit.TextUnitKt.getSp(11);
        bodySmallLetterSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.5);
        bodySmallFontWeight = bodyMediumFontWeight;
        labelLargeFontFamily = bodySmallFontFamily;
        // labelLarge is 22 sp on 28 sp lines with zero spacing.
        labelLargeLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(28.0);
        labelLargeSize = androidx.compose.ui.unit.TextUnitKt.getSp(22);
        labelLargeLetterSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.0);
        // labelLarge reaches back to titleSmallFontWeight, so it stays regular even though it
        // follows the medium body entries.
        labelLargeFontWeight = titleSmallFontWeight;
        labelMediumFontFamily = labelLargeFontFamily;
        labelMediumLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(24.0);
        // labelMedium has displayLarge's 16 sp size and 24 sp line height but uses 0.2 sp spacing
        // and medium weight.
        labelMediumSize = androidx.compose.ui.unit.TextUnitKt.getSp(16);
        labelMediumLetterSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.2);
        // labelMedium copies bodySmallFontWeight and so takes medium; labelSmall then copies
        // labelMedium.
        labelMediumFontWeight = bodySmallFontWeight;
        labelSmallFontFamily = labelMediumFontFamily;
        // labelSmall matches bodyLarge exactly: 14 sp on 20 sp lines, 0.1 sp spacing and medium
        // weight.
        labelSmallLineHeight = androidx.compose.ui.unit.TextUnitKt.getSp(20.0);
        labelSmallSize = androidx.compose.ui.unit.TextUnitKt.getSp(14);
        labelSmallLetterSpacing = androidx.compose.ui.unit.TextUnitKt.getSp(0.1);
        labelSmallFontWeight = labelMediumFontWeight;
    }
}
