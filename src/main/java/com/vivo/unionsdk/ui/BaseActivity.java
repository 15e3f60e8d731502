/*
 * Not an Activity itself but a screen object that a host Activity owns. UnionActivity calls its
 * lifecycle hooks, and it sends window and finish calls back to that host.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

public class BaseActivity {
    public final Activity activity;
    public final Map extras;

    public BaseActivity(Activity activity, Map extras) {
        this.activity = activity;
        this.extras = extras;
    }

    protected void onCreate() {
        // lockScreenOrientation is a no-op here and runs only when a subclass overrides it.
        lockScreenOrientation();
    }

    protected void lockScreenOrientation() {
    }

    protected void onDestroy() {
    }

    public boolean onBackPressed() {
        // false means the back press was not consumed, so the host falls back to the default
        // behaviour.
        return false;
    }

    public Window getWindow() {
        return this.activity.getWindow();
    }

    public void finish() {
        this.activity.finish();
    }
}
