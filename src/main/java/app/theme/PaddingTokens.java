/*
 * Each field here is a RoundedCornerShape, not a padding, obtained by passing a float to H.f_2.a:
 * 16 for L, 12 for M, 8 for S, 4 for XS and 28 for XXL.
 */
package app.theme;

public abstract class PaddingTokens {
    public static final androidx.compose.foundation.shape.RoundedCornerShape paddingL = H.f_2.a((float) 16.0);
    public static final androidx.compose.foundation.shape.RoundedCornerShape paddingM = H.f_2.a((float) 12.0);
    public static final androidx.compose.foundation.shape.RoundedCornerShape paddingS = H.f_2.a((float) 8.0);
    public static final androidx.compose.foundation.shape.RoundedCornerShape paddingXS = H.f_2.a((float) 4.0);
    public static final androidx.compose.foundation.shape.RoundedCornerShape paddingXXL = H.f_2.a((float) 28.0);
}
