/*
 * Holds the main coroutine dispatcher, taken from MainDispatcherLoader once when the class loads.
 */
package app.textspan;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.scheduling.SchedulerCoroutineDispatcher;

public abstract class AnimationDefaults {
    /**
     * Assigned only in the static block and shared by every reader of this class.
     */
    public static final MainCoroutineDispatcher defaultFormat;

    static {
        // Reading this field initializes Dispatchers before the loaded dispatcher is taken.
        SchedulerCoroutineDispatcher unusedDispatcher = (SchedulerCoroutineDispatcher) Dispatchers.getDefault();
        defaultFormat = MainDispatcherLoader.dispatcher;
    }
}
