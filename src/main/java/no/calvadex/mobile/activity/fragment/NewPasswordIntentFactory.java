/*
 * Builds an Intent that opens NewPasswordActivity, with the mode passed as an extra under
 * NewPasswordMode.EXTRA_MODE.
 */
package no.calvadex.mobile.activity.fragment;

import android.content.Context;
import android.content.Intent;

import no.calvadex.mobile.activity.NewPasswordActivity;

public final class NewPasswordIntentFactory {
    public static Intent createIntent(final Context context, final NewPasswordMode mode) {
        final Intent intent2 =
                new Intent(context, NewPasswordActivity.class);
        NewPasswordMode.Companion.getClass();
        // The mode is stored as its enum name string, so a null mode throws on name().
        return intent2.putExtra(NewPasswordMode.EXTRA_MODE, mode.name());
    }
}
