package app.theme;

/**
 * Only two weights exist. TypographyTokens copies them along its chain of tokens.
 */
public abstract class FontTokens {
    public static final P0.l_2 mediumFontWeight = P0.l_2.j;
    public static final P0.l_2 regularFontWeight = P0.l_2.f;
}
