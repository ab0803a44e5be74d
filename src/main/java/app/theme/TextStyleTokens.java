/*
 * Builds fifteen Compose TextStyle constants, three each for display, headline, title, body and
 * label. Each one copies DefaultTextStyleHolder.defaultTextStyle and sets the size, weight,
 * family, letter spacing and line height read from TypographyTokens. The static block reads both
 * classes, which initializes them before any style is built. The styles share everything else,
 * including the trailing int passed to every copy call.
 */
package app.theme;

import androidx.compose.ui.text.TextStyle;

public abstract class TextStyleTokens {
    public static final TextStyle displayLargeStyle;
    public static final TextStyle displayMediumStyle;
    public static final TextStyle displaySmallStyle;
    public static final TextStyle headlineLargeStyle;
    public static final TextStyle headlineMediumStyle;
    public static final TextStyle headlineSmallStyle;
    public static final TextStyle titleLargeStyle;
    public static final TextStyle titleMediumStyle;
    public static final TextStyle titleSmallStyle;
    public static final TextStyle bodyLargeStyle;
    public static final TextStyle bodyMediumStyle;
    public static final TextStyle bodySmallStyle;
    public static final TextStyle labelLargeStyle;
    public static final TextStyle labelMediumStyle;
    public static final TextStyle labelSmallStyle;

    static {
        // All styles start from this one base, so a change to DefaultTextStyleHolder reaches every
        // entry here.
        TextStyle defaultTextStyle = DefaultTextStyleHolder.defaultTextStyle;
        androidx.compose.ui.text.font.FontFamily displayLargeFontFamily = TypographyTokens.displayLargeFontFamily;
        androidx.compose.ui.text.font.FontWeight displayLargeFontWeight = TypographyTokens.displayLargeFontWeight;
        long displayLargeSize = TypographyTokens.displayLargeSize;
        long displayLargeLineHeight = TypographyTokens.displayLargeLineHeight;
        // Arguments to copy: base style, 0L, size, weight, family, letter spacing, 0, line height,
        // two nulls, then the shared trailing int; the later lines pass the same pattern inline.
        // So displayLargeStyle gets 16 sp text, a 24 sp line height, 0.5 sp spacing, regular
        // weight and sans-serif.
        displayLargeStyle = TextTokenInterop.copy(defaultTextStyle, 0L, displayLargeSize, displayLargeFontWeight, displayLargeFontFamily, TypographyTokens.displayLargeLetterSpacing, 0, displayLargeLineHeight, null, null, 16645977);
        // displayMediumStyle is 14 sp on 20 sp lines with 0.2 sp spacing; displaySmallStyle is 12
        // sp on 16 sp lines with 0.4 sp.
        displayMediumStyle = TextTokenInterop.copy(defaultTextStyle, 0L, TypographyTokens.displayMediumSize, TypographyTokens.displayMediumFontWeight, TypographyTokens.displayMediumFontFamily, TypographyTokens.displayMediumLetterSpacing, 0, TypographyTokens.displayMediumLineHeight, null, null, 16645977);
        displaySmallStyle = TextTokenInterop.copy(defaultTextStyle, 0L, TypographyTokens.displaySmallSize, TypographyTokens.displaySmallFontWeight, TypographyTokens.displaySmallFontFamily, TypographyTokens.displaySmallLetterSpacing, 0, TypographyTokens.displaySmallLineHeight, null, null, 16645977);
        // headlineLargeStyle is the only style with negative letter spacing, -0.2 sp, on 57 sp
        // text with 64 sp lines; in these tokens the headline sizes exceed the display ones.
        headlineLargeStyle = TextTokenInterop.copy(defaultTextStyle, 0L, TypographyTokens.headlineLargeSize, TypographyTokens.headlineLargeFontWeight, TypographyTokens.headlineLargeFontFamily, TypographyTokens.headlineLargeLetterSpacing, 0, TypographyTokens.headlineLargeLineHeight, null, null, 16645977);
        // headlineMediumStyle is 45 sp on 52 sp lines and headlineSmallStyle is 36 sp on 44 sp,
        // both with zero spacing.
        headlineMediumStyle = TextTokenInterop.copy(defaultTextStyle, 0L, TypographyTokens.headlineMediumSize, TypographyTokens.headlineMediumFontWeight, TypographyTokens.headlineMediumFontFamily, TypographyTokens.headlineMediumLetterSpacing, 0, TypographyTokens.headlineMediumLineHeight, null, null, 16645977);
        headlineSmallStyle = TextTokenInterop.copy(defaultTextStyle, 0L, TypographyTokens.headlineSmallSize, TypographyTokens.headlineSmallFontWeight, TypographyTokens.headlineSmallFontFamily, TypographyTokens.headlineSmallLetterSpacing, 0, TypographyTokens.headlineSmallLineHeight, null, null, 16645977);
        // Title styles run 32, 28 and 24 sp with zero letter spacing and regular weight.
        titleLargeStyle = TextTokenInterop.copy(defaultTextStyle, 0L, TypographyTokens.titleLargeSize, TypographyTokens.titleLargeFontWeight, TypographyTokens.titleLargeFontFamily, TypographyTokens.titleLargeLetterSpacing, 0, TypographyTokens.titleLargeLineHeight, null, null, 16645977);
        titleMediumStyle = TextTokenInterop.copy(defaultTextStyle, 0L, TypographyTokens.titleMediumSize, TypographyTokens.titleMediumFontWeight, TypographyTokens.titleMediumFontFamily, TypographyTokens.titleMediumLetterSpacing, 0, TypographyTokens.titleMediumLineHeight, null, null, 16645977);
        titleSmallStyle = TextTokenInterop.copy(defaultTextStyle, 0L, TypographyTokens.titleSmallSize, TypographyTokens.titleSmallFontWeight, TypographyTokens.titleSmallFontFamily, TypographyTokens.titleSmallLetterSpacing, 0, TypographyTokens.titleSmallLineHeight, null, null, 16645977);
        // Body styles are the first to use medium weight, at 14, 12 and 11 sp.
        bodyLargeStyle = TextTokenInterop.copy(defaultTextStyle, 0L, TypographyTokens.bodyLargeSize, TypographyTokens.bodyLargeFontWeight, TypographyTokens.bodyLargeFontFamily, TypographyTokens.bodyLargeLetterSpacing, 0, TypographyTokens.bodyLargeLineHeight, null, null, 16645977);
        bodyMediumStyle = TextTokenInterop.copy(defaultTextStyle, 0L, TypographyTokens.bodyMediumSize, TypographyTokens.bodyMediumFontWeight, TypographyTokens.bodyMediumFontFamily, TypographyTokens.bodyMediumLetterSpacing, 0, TypographyTokens.bodyMediumLineHeight, null, null, 16645977);
        bodySmallStyle = TextTokenInterop.copy(defaultTextStyle, 0L, TypographyTokens.bodySmallSize, TypographyTokens.bodySmallFontWeight, TypographyTokens.bodySmallFontFamily, TypographyTokens.bodySmallLetterSpacing, 0, TypographyTokens.bodySmallLineHeight, null, null, 16645977);
        // labelLargeStyle takes regular weight through the title chain, while labelMediumStyle and
        // labelSmallStyle take medium through the body chain.
        labelLargeStyle = TextTokenInterop.copy(defaultTextStyle, 0L, TypographyTokens.labelLargeSize, TypographyTokens.labelLargeFontWeight, TypographyTokens.labelLargeFontFamily, TypographyTokens.labelLargeLetterSpacing, 0, TypographyTokens.labelLargeLineHeight, null, null, 16645977);
        labelMediumStyle = TextTokenInterop.copy(defaultTextStyle, 0L, TypographyTokens.labelMediumSize, TypographyTokens.labelMediumFontWeight, TypographyTokens.labelMediumFontFamily, TypographyTokens.labelMediumLetterSpacing, 0, TypographyTokens.labelMediumLineHeight, null, null, 16645977);
        labelSmallStyle = TextTokenInterop.copy(defaultTextStyle, 0L, TypographyTokens.labelSmallSize, TypographyTokens.labelSmallFontWeight, TypographyTokens.labelSmallFontFamily, TypographyTokens.labelSmallLetterSpacing, 0, TypographyTokens.labelSmallLineHeight, null, null, 16645977);
    }
}
