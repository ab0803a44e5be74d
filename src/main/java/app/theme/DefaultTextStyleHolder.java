package app.theme;

import androidx.compose.ui.text.TextStyle;

import N.U_2;

/**
 * Base style for every TextStyleTokens entry, built once from K_2.d with U_2.a and lineStyle.
 */
public abstract class DefaultTextStyleHolder {
    public static final K_2 defaultTextStyle;

    static {
        V0.g_2 lineStyle = new V0.g_2(0, V0.f_2.a);
        defaultTextStyle = K_2.a(K_2.d, 0L, 0L, null, null, 0L, 0, 0L, U_2.a, lineStyle, 15204351);
    }
}
