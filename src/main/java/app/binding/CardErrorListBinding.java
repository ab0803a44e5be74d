package app.binding;

import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import no.calvadex.mobile.reise.error.ErrorView;
import no.calvadex.mobile.reise.ui.view.RuterCardView;

import viewbinding.ViewBinding;

/**
 * Holds a card, an error view, a progress bar and a list.
 */
public final class CardErrorListBinding implements ViewBinding {
    public final RuterCardView card;
    public final ErrorView error;
    public final RecyclerView list;
    public final ProgressBar progress;

    /**
     * The ConstraintLayout root is not stored; note that progress precedes list in the arguments.
     */
    public CardErrorListBinding(ConstraintLayout constraintLayout, RuterCardView ruterCardView, ErrorView errorView, ProgressBar progressBar, RecyclerView recyclerView) {
        this.card = ruterCardView;
        this.error = errorView;
        this.progress = progressBar;
        this.list = recyclerView;
    }
}
