/*
 * A FrameLayout offering only the constructor that takes a Context and an AttributeSet, which is
 * the form layout inflation from XML calls.
 */
package no.calvadex.mobile.activity.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class FragmentFrameLayout extends FrameLayout {

    public FragmentFrameLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }
}
