/*
 * Adds no fields or behaviour, so an instance acts exactly as an ExceptionRequest built from the
 * same three values.
 */
package no.calvadex.mobile.activity.fragment;

import android.content.Context;

import network.request.ExceptionRequest;

/**
 * Passes all arguments straight to ExceptionRequest.
 */
public final class ContextBoundView extends ExceptionRequest {

    public ContextBoundView(int value, Context context, boolean flag){
        super(value, context, flag);
    }
}
