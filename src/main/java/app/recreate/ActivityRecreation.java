package app.recreate;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflected access to the framework's activity thread, used to recreate an activity by hand on
 * API levels below 28 (where a plain recreate() can leak the old instance). Every member is null
 * when the platform lacks it; callers fall back to {@code Activity.recreate()} then.
 */
public final class ActivityRecreation {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static final Class<?> activityThreadClass = findActivityThreadClass();
    public static final Field mainThreadField = findField(Activity.class, "mMainThread");
    public static final Field tokenField = findField(Activity.class, "mToken");
    public static final Method performStop3Method = findPerformStop(true);
    public static final Method performStop2Method = findPerformStop(false);
    public static final Method relaunchMethod = findRelaunchMethod();

    private ActivityRecreation() {
    }

    /**
     * Queues a stop of the activity behind [token] on the main thread when the activity about to
     * be recreated is still the one with [recreatingHashCode]; true when the stop was queued.
     */
    static boolean queueOnStopIfNecessary(Object token, int recreatingHashCode, Activity activity) {
        try {
            final Object currentToken = tokenField.get(activity);
            // A different token or instance means the activity was already replaced.
            if (currentToken != token || activity.hashCode() != recreatingHashCode) {
                return false;
            }
            final Object activityThread = mainThreadField.get(activity);
            mainHandler.postAtFrontOfQueue(() -> {
                try {
                    if (performStop3Method != null) {
                        performStop3Method.invoke(activityThread, currentToken, false, "AppCompat recreation");
                    } else {
                        performStop2Method.invoke(activityThread, currentToken, false);
                    }
                } catch (RuntimeException e) {
                    // "Unable to stop" wraps an exception from the activity's own onStop, which
                    // must not be swallowed; other failures mean it was already stopped.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable ignored) {
                }
            });
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    private static Class<?> findActivityThreadClass() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable t) {
            return null;
        }
    }

    private static Field findField(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method findPerformStop(boolean withReason) {
        if (activityThreadClass == null) {
            return null;
        }
        try {
            Method method = withReason
                    ? activityThreadClass.getDeclaredMethod("performStopActivity", IBinder.class, boolean.class, String.class)
                    : activityThreadClass.getDeclaredMethod("performStopActivity", IBinder.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }

    // Only API 26 and 27 relaunch through requestRelaunchActivity.
    private static Method findRelaunchMethod() {
        int sdk = Build.VERSION.SDK_INT;
        if ((sdk != 26 && sdk != 27) || activityThreadClass == null) {
            return null;
        }
        try {
            Method method = activityThreadClass.getDeclaredMethod("requestRelaunchActivity", IBinder.class,
                    java.util.List.class, java.util.List.class, int.class, boolean.class,
                    android.content.res.Configuration.class, android.content.res.Configuration.class,
                    boolean.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
