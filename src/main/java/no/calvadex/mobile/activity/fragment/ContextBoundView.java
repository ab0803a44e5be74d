package no.calvadex.mobile.activity.fragment;

import android.content.Context;

import app.widget.BoundView;

/**
 * Passes all arguments straight to BoundView.
 */
public final class ContextBoundView extends BoundView {

    public ContextBoundView(int value, Context context, boolean flag){
        super(value, context, flag);
    }
}
