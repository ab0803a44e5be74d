package app.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import app.textspan.TextFilterTask;

/**
 * Input filter of a text view that runs typed text through {@link EmojiCompat}, so emoji show
 * with the bundled emoji font. While the font is still loading, text passes unchanged and a
 * {@link TextFilterTask} reprocesses the view's text once loading ends.
 */
public final class CabLogger implements InputFilter {
    private final TextView textView;
    private TextFilterTask initCallback;

    public CabLogger(TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (textView.isInEditMode()) {
            return source;
        }
        switch (EmojiCompat.get().getLoadState()) {
            case EmojiCompat.LOAD_STATE_SUCCEEDED:
                // Setting the view's own text again (empty destination, same source) is not
                // reprocessed.
                boolean process = true;
                if (dend == 0 && dstart == 0 && dest.length() == 0 && source == textView.getText()) {
                    process = false;
                }
                if (process && source != null) {
                    CharSequence text = start == 0 && end == source.length() ? source : source.subSequence(start, end);
                    return EmojiCompat.get().process(text, 0, text.length());
                }
                return source;
            case EmojiCompat.LOAD_STATE_LOADING:
            case EmojiCompat.LOAD_STATE_DEFAULT:
                if (initCallback == null) {
                    initCallback = new TextFilterTask(textView, this);
                }
                EmojiCompat.get().registerInitCallback(initCallback);
                return source;
            default:
                return source;
        }
    }
}
