/*
 * Static text-drawing helpers that read a TextStyle2's paragraph settings, paint a
 * SearchPresenter's paragraphs down a canvas, and map a fractional alpha onto a TextPaint's 0 to
 * 255 scale. A shared false BooleanValue is also held here.
 */
package app.textspan;

import app.decoration.LineDecoration;
import app.drawing.PaintStyle;
import app.graphics.JourneyView;
import app.graphics.PaintSource;
import app.graphics.ShadowSpec;
import app.text.AssociatedProfile;
import app.text.MatchMode;
import app.text.ParagraphEntry;
import app.text.ParagraphSettings;
import app.text.SearchPresenter;
import app.text.TextStyle2;

import android.text.TextPaint;

import java.util.ArrayList;

public abstract class TextLayoutUtils {
    // False only when the style's paragraph settings carry match mode 1.
    public static final boolean isNotEllipsis(TextStyle2 span) {
		AssociatedProfile text = span.platformStyle;
        ParagraphSettings settings;
        // A null platform style or null paragraph settings gives no mode, and the method then
        // returns true.
        MatchMode mode = text != null && (settings = text.paragraphSettings) != null
				? new MatchMode(settings.matchMode)
				: null;
        return !(mode != null && mode.value==1);
    }
	// Paints each paragraph in turn, moving the canvas down by its height.
	public static final void drawRuns(SearchPresenter layout, JourneyView canvas, PaintSource state, float alpha, ShadowSpec image, LineDecoration fontLoader, PaintStyle packedValue, int currentId) {
        ArrayList arrayList = layout.paragraphEntries;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ParagraphEntry textBlock = (ParagraphEntry)arrayList.get(i);
            textBlock.paragraph.paint(canvas, state, alpha, image, fontLoader, packedValue, currentId);
            // The translation is never undone here, so the canvas ends shifted down by the summed
            // paragraph heights.
            canvas.translate(0.0f, textBlock.paragraph.getHeight());
        }
    }
    public static final void setAlphaClamped(TextPaint paint, float alpha) {
        // NaN leaves the paint's current alpha unchanged.
        if (!Float.isNaN(alpha)) {
            if (alpha < 0.0f) {
                alpha = 0.0f;
            }
            // The alpha is clamped to 0..1, then scaled: 0.5 gives round(127.5) = 128, 1.5 gives
            // 255, -0.2 gives 0.
            paint.setAlpha(Math.round((alpha <= 1.0f ? alpha : 1.0f) * 255));
        }
    }
	
	/**
	 * A single false state shared by every user.
	 */
	public static final BooleanValue defaultFlag = new BooleanValue(false);
	
}
