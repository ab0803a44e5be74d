package app.theme;

import androidx.compose.ui.text.TextStyle;

/**
 * Each style copies defaultTextStyle with the matching TypographyTokens size, weight, family,
 * letter spacing and line height. Every other argument is the same for all fifteen.
 */
public abstract class TextStyleTokens {
    public static final K_2 displayLargeStyle;
    public static final K_2 displayMediumStyle;
    public static final K_2 displaySmallStyle;
    public static final K_2 headlineLargeStyle;
    public static final K_2 headlineMediumStyle;
    public static final K_2 headlineSmallStyle;
    public static final K_2 titleLargeStyle;
    public static final K_2 titleMediumStyle;
    public static final K_2 titleSmallStyle;
    public static final K_2 bodyLargeStyle;
    public static final K_2 bodyMediumStyle;
    public static final K_2 bodySmallStyle;
    public static final K_2 labelLargeStyle;
    public static final K_2 labelMediumStyle;
    public static final K_2 labelSmallStyle;

    static {
        // Reading these fields first runs the static setup of DefaultTextStyleHolder and
        // TypographyTokens, so both are complete before any style is built.
        K_2 defaultTextStyle = DefaultTextStyleHolder.defaultTextStyle;
        androidx.compose.ui.text.font.FontFamily displayLargeFontFamily = TypographyTokens.displayLargeFontFamily;
        androidx.compose.ui.text.font.FontWeight displayLargeFontWeight = TypographyTokens.displayLargeFontWeight;
        long displayLargeSize = TypographyTokens.displayLargeSize;
        long displayLargeLineHeight = TypographyTokens.displayLargeLineHeight;
        // Every call passes size, weight, family, letter spacing and line height in this order.
        // Sizes, spacings and heights are all longs, so swapping two of them still compiles but
        // mixes up the values. The 0L, 0, nulls and trailing number stay the same in every call.
        displayLargeStyle = K_2.a(defaultTextStyle, 0L, displayLargeSize, displayLargeFontWeight, displayLargeFontFamily, TypographyTokens.displayLargeLetterSpacing, 0, displayLargeLineHeight, null, null, 16645977);
        displayMediumStyle = K_2.a(defaultTextStyle, 0L, TypographyTokens.displayMediumSize, TypographyTokens.displayMediumFontWeight, TypographyTokens.displayMediumFontFamily, TypographyTokens.displayMediumLetterSpacing, 0, TypographyTokens.displayMediumLineHeight, null, null, 16645977);
        displaySmallStyle = K_2.a(defaultTextStyle, 0L, TypographyTokens.displaySmallSize, TypographyTokens.displaySmallFontWeight, TypographyTokens.displaySmallFontFamily, TypographyTokens.displaySmallLetterSpacing, 0, TypographyTokens.displaySmallLineHeight, null, null, 16645977);
        headlineLargeStyle = K_2.a(defaultTextStyle, 0L, TypographyTokens.headlineLargeSize, TypographyTokens.headlineLargeFontWeight, TypographyTokens.headlineLargeFontFamily, TypographyTokens.headlineLargeLetterSpacing, 0, TypographyTokens.headlineLargeLineHeight, null, null, 16645977);
        headlineMediumStyle = K_2.a(defaultTextStyle, 0L, TypographyTokens.headlineMediumSize, TypographyTokens.headlineMediumFontWeight, TypographyTokens.headlineMediumFontFamily, TypographyTokens.headlineMediumLetterSpacing, 0, TypographyTokens.headlineMediumLineHeight, null, null, 16645977);
        headlineSmallStyle = K_2.a(defaultTextStyle, 0L, TypographyTokens.headlineSmallSize, TypographyTokens.headlineSmallFontWeight, TypographyTokens.headlineSmallFontFamily, TypographyTokens.headlineSmallLetterSpacing, 0, TypographyTokens.headlineSmallLineHeight, null, null, 16645977);
        titleLargeStyle = K_2.a(defaultTextStyle, 0L, TypographyTokens.titleLargeSize, TypographyTokens.titleLargeFontWeight, TypographyTokens.titleLargeFontFamily, TypographyTokens.titleLargeLetterSpacing, 0, TypographyTokens.titleLargeLineHeight, null, null, 16645977);
        titleMediumStyle = K_2.a(defaultTextStyle, 0L, TypographyTokens.titleMediumSize, TypographyTokens.titleMediumFontWeight, TypographyTokens.titleMediumFontFamily, TypographyTokens.titleMediumLetterSpacing, 0, TypographyTokens.titleMediumLineHeight, null, null, 16645977);
        titleSmallStyle = K_2.a(defaultTextStyle, 0L, TypographyTokens.titleSmallSize, TypographyTokens.titleSmallFontWeight, TypographyTokens.titleSmallFontFamily, TypographyTokens.titleSmallLetterSpacing, 0, TypographyTokens.titleSmallLineHeight, null, null, 16645977);
        bodyLargeStyle = K_2.a(defaultTextStyle, 0L, TypographyTokens.bodyLargeSize, TypographyTokens.bodyLargeFontWeight, TypographyTokens.bodyLargeFontFamily, TypographyTokens.bodyLargeLetterSpacing, 0, TypographyTokens.bodyLargeLineHeight, null, null, 16645977);
        bodyMediumStyle = K_2.a(defaultTextStyle, 0L, TypographyTokens.bodyMediumSize, TypographyTokens.bodyMediumFontWeight, TypographyTokens.bodyMediumFontFamily, TypographyTokens.bodyMediumLetterSpacing, 0, TypographyTokens.bodyMediumLineHeight, null, null, 16645977);
        bodySmallStyle = K_2.a(defaultTextStyle, 0L, TypographyTokens.bodySmallSize, TypographyTokens.bodySmallFontWeight, TypographyTokens.bodySmallFontFamily, TypographyTokens.bodySmallLetterSpacing, 0, TypographyTokens.bodySmallLineHeight, null, null, 16645977);
        labelLargeStyle = K_2.a(defaultTextStyle, 0L, TypographyTokens.labelLargeSize, TypographyTokens.labelLargeFontWeight, TypographyTokens.labelLargeFontFamily, TypographyTokens.labelLargeLetterSpacing, 0, TypographyTokens.labelLargeLineHeight, null, null, 16645977);
        labelMediumStyle = K_2.a(defaultTextStyle, 0L, TypographyTokens.labelMediumSize, TypographyTokens.labelMediumFontWeight, TypographyTokens.labelMediumFontFamily, TypographyTokens.labelMediumLetterSpacing, 0, TypographyTokens.labelMediumLineHeight, null, null, 16645977);
        labelSmallStyle = K_2.a(defaultTextStyle, 0L, TypographyTokens.labelSmallSize, TypographyTokens.labelSmallFontWeight, TypographyTokens.labelSmallFontFamily, TypographyTokens.labelSmallLetterSpacing, 0, TypographyTokens.labelSmallLineHeight, null, null, 16645977);
    }
}
