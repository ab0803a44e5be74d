package app.textspan;

import app.coroutines.Dispatchers;
import app.coroutines.UiDispatcher;
import app.dispatching.DispatcherLoader;
import app.scheduling.SchedulerDispatcher;

public abstract class AnimationDefaults {
    public static final UiDispatcher defaultFormat;

    static {
        // Reading this field initializes Dispatchers before the loaded dispatcher is taken.
        SchedulerDispatcher unusedDispatcher = Dispatchers.defaultDispatcher;
        // The value is copied once at class load; a later reassignment of the source field is not
        // seen here.
        defaultFormat = DispatcherLoader.dispatcher;
    }
}
