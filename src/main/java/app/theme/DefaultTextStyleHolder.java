package app.theme;

import androidx.compose.ui.text.TextStyle;

import androidx.compose.material3.internal.DefaultPlatformTextStyle_androidKt;
import androidx.compose.ui.text.style.LineHeightStyle;

/**
 * Base style for every TextStyleTokens entry, built once from TextStyle.Default with the default platform style and lineStyle.
 */
public abstract class DefaultTextStyleHolder {
    public static final TextStyle defaultTextStyle;

    static {
        LineHeightStyle lineStyle = TextTokenInterop.lineHeightStyle(0, TextTokenInterop.getCenterAlignment());
        defaultTextStyle = TextTokenInterop.copy(TextStyle.Companion.getDefault(), 0L, 0L, null, null, 0L, 0, 0L, DefaultPlatformTextStyle_androidKt.defaultPlatformTextStyle(), lineStyle, 15204351);
    }
}
