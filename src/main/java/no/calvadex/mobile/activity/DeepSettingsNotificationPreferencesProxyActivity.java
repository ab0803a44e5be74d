package no.calvadex.mobile.activity;

import android.os.Bundle;

import app.activity.ActivityCallbacks;

import no.calvadex.mobile.activity.fragment.SettingsIntents;

/**
 * Redirect-only activity that opens settings with the "asn" argument.
 */
public class DeepSettingsNotificationPreferencesProxyActivity extends ActivityCallbacks {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.startActivity(SettingsIntents.createIntent(this, "asn"));
        // Finishes right away so this activity never stays in the back stack.
        this.finish();
    }
}
