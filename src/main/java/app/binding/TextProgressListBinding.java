package app.binding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import viewbinding.ViewBinding;

/**
 * Holds the caption, progress bar, list and title views of one layout.
 */
public final class TextProgressListBinding implements ViewBinding {
    public final TextView caption;
    public final ProgressBar divider;
    public final RecyclerView list;
    public final TextView title;
    /** The caption, under the name the invalid purchases screen reads it by (its loading text). */
    public final TextView subtitle;
    /** The progress bar, under the name the invalid purchases screen reads it by. */
    public final ProgressBar progress;

    /**
     * Argument order differs from field declaration order; match callers to this signature.
     */
    public TextProgressListBinding(TextView textView, ProgressBar progressBar, RecyclerView recyclerView, TextView textView2) {
        this.caption = textView;
        this.divider = progressBar;
        this.list = recyclerView;
        this.title = textView2;
        this.subtitle = textView;
        this.progress = progressBar;
    }
}
