/*
 * Exposes a theme's color roles as long constants, each copied from a field of l_2 when the class
 * initializes. Two roles reuse others: onSurfaceColor equals onBackgroundColor, and shadowColor
 * equals backgroundColor.
 */
package app.theme;

import O.l_2;

public abstract class ColorTokens {
    /**
     * Declaration order matters only for the two aliases further down; every other field reads l_2
     * directly.
     */
    public static final long backgroundColor = l_2.w;
    public static final long errorColor = l_2.d;
    public static final long errorContainerColor = l_2.e;
    public static final long inverseOnSurfaceColor = l_2.t;
    public static final long inversePrimaryColor = l_2.F;
    public static final long inverseSurfaceColor = l_2.k;
    public static final long onBackgroundColor = l_2.g;
    public static final long onErrorColor = l_2.b;
    public static final long onErrorContainerColor = l_2.a;
    public static final long onPrimaryColor = l_2.C;
    public static final long onPrimaryContainerColor = l_2.B;
    public static final long onSecondaryColor = l_2.I;
    public static final long onSecondaryContainerColor = l_2.H;
    /**
     * This value is read from the field above while the class initializes, so keep this line below
     * onBackgroundColor; changing that field's source also changes onSurfaceColor.
     */
    public static final long onSurfaceColor = ColorTokens.onBackgroundColor;
    public static final long onSurfaceVariantColor = l_2.x;
    public static final long onTertiaryColor = l_2.N;
    public static final long onTertiaryContainerColor = l_2.M;
    public static final long outlineColor = l_2.y;
    public static final long outlineVariantColor = l_2.z;
    public static final long primaryColor = l_2.E;
    public static final long primaryContainerColor = l_2.G;
    public static final long scrimColor = l_2.f;
    public static final long secondaryColor = l_2.K;
    public static final long secondaryContainerColor = l_2.L_2;
    /**
     * Same aliasing as onSurfaceColor: shadowColor follows backgroundColor and must stay after it.
     */
    public static final long shadowColor = ColorTokens.backgroundColor;
    public static final long surfaceBrightColor = l_2.v;
    public static final long surfaceColor = l_2.s;
    public static final long surfaceContainerColor = l_2.r;
    public static final long surfaceContainerHighColor = l_2.q;
    public static final long surfaceContainerLowColor = l_2.u;
    public static final long surfaceDimColor = l_2.h;
    public static final long surfaceTintColor = l_2.p;
    public static final long surfaceVariantColor = l_2.A;
    public static final long tertiaryColor = l_2.Q;
    public static final long tertiaryContainerColor = l_2.R;
}
