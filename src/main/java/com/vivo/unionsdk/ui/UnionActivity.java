/*
 * A host Activity that turns the intent extras into a string map and always builds a WebActivity
 * screen from them. It then forwards create, destroy and back-press events to that screen.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.unionsdk.web.WebActivity;

import java.util.HashMap;

public class UnionActivity extends Activity {
    private BaseActivity screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap extras = new HashMap();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Every value passes through String.valueOf, so numbers become digit strings and a
                // null extra becomes "null".
                extras.put(key, String.valueOf(bundle.get(key)));
            }
        }
        this.screen = new WebActivity(this, extras);
        this.screen.onCreate();
    }

    @Override
    protected void onDestroy() {
        // The screen is torn down before the Activity's own teardown.
        this.screen.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when the screen did not consume the press.
        if (!this.screen.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
