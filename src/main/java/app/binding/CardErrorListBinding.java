package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import no.calvadex.mobile.R;
import no.calvadex.mobile.reise.error.ErrorView;
import no.calvadex.mobile.reise.ui.view.RuterCardView;

import viewbinding.ViewBinding;

/**
 * Holds a card, an error view, a progress bar and a list.
 */
public final class CardErrorListBinding implements ViewBinding {
    public final RuterCardView card;
    public final ErrorView error;

    /** The error view, under the name the stop list reads it by. */
    public ErrorView getErrorView() {
        return error;
    }
    public final RecyclerView list;
    public final ProgressBar progress;
    private final ConstraintLayout rootView;

    /**
     * Note that progress precedes list in the arguments.
     */
    public CardErrorListBinding(ConstraintLayout constraintLayout, RuterCardView ruterCardView, ErrorView errorView, ProgressBar progressBar, RecyclerView recyclerView) {
        this.rootView = constraintLayout;
        this.card = ruterCardView;
        this.error = errorView;
        this.progress = progressBar;
        this.list = recyclerView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** Inflates the card_error_list layout on its own, for an activity's content view. */
    public static CardErrorListBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.card_error_list, null, false));
    }

    /** Looks the views up in [view], the layout's root; a missing one throws. */
    public static CardErrorListBinding bind(View view) {
        // The card's own place_item text has the id error, so the error view has its own.
        int[] ids = {R.id.card, R.id.error_view, R.id.progress, R.id.list};
        for (int id : ids) {
            if (view.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
            }
        }
        return new CardErrorListBinding((ConstraintLayout) view, view.findViewById(R.id.card), view.findViewById(R.id.error_view),
                view.findViewById(R.id.progress), view.findViewById(R.id.list));
    }
}
