/*
 * Forwarding activity: on creation it starts the settings screen that SettingsIntents builds with
 * the "asn" argument and finishes at once, showing nothing of its own.
 */
package no.calvadex.mobile.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import no.calvadex.mobile.activity.fragment.SettingsIntents;

public class DeepSettingsNotificationPreferencesProxyActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.startActivity(SettingsIntents.createIntent(this, "asn"));
        this.finish();
    }
}
