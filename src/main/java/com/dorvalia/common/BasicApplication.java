/*
 * Stores the application context in onCreate and watches activity lifecycle callbacks to keep the
 * most recently resumed activity. That activity is cleared again when it is destroyed. The static
 * getters read these fields, so they depend on onCreate having run first. Subclasses override
 * onActivityInFront to react each time an activity comes to the front.
 */
package com.dorvalia.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.lang.ref.WeakReference;

/**
 * Base Application of the common library: keeps the application context for the static helpers,
 * and the activity in front (permission requests are shown on it).
 */
public class BasicApplication extends Application {

    private static Context context;
    /**
     * A weak reference, so recording the front activity does not keep it alive; it starts empty,
     * so getCurrentActivity gives null before any resume.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Set before the hook runs, so onActivityInFront already sees this activity
                // through getCurrentActivity.
                currentActivity = new WeakReference<>(activity);
                onActivityInFront(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the one recorded, so destroying an
                // older activity leaves the current one in place.
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /**
     * Called each time an activity is resumed.
     */
    protected void onActivityInFront(Activity activity) {
    }

    /**
     * The last resumed activity that is not destroyed yet, or null.
     */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static Context getContext() {
        return context;
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }
}
