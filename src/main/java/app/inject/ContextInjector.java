package app.inject;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Runs an activity's member injection as soon as the activity has a context, before its onCreate
 * body runs.
 */
public interface ContextInjector extends OnContextAvailableListener {
    void inject(Context context);

    @Override
    default void onContextAvailable(Context context) {
        inject(context);
    }
}
