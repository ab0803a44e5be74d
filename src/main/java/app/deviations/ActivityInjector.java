/*
 * Routes a dependency-injection request to one of 30 activity classes. The constructor pairs an
 * activity with an integer index. When inject runs, the index selects which class the activity is
 * cast to, and that class's inject() is then called. The index and the activity's real class must
 * agree, because each branch casts without checking and does nothing else.
 */
package app.deviations;

import androidx.appcompat.app.AppCompatActivity;
import app.inject.ContextInjector;

import android.content.Context;

import no.calvadex.mobile.activity.Hilt_AdvancedSettingsActivity;
import no.calvadex.mobile.activity.Hilt_ChangeFareLimitPasswordActivity;
import no.calvadex.mobile.activity.Hilt_ChangePasswordActivity;
import no.calvadex.mobile.activity.Hilt_ChangeZonesActivity;
import no.calvadex.mobile.activity.Hilt_CityBikeActivity;
import no.calvadex.mobile.activity.Hilt_ConfirmPurchaseActivity;
import no.calvadex.mobile.activity.Hilt_EmailRegistrationActivity;
import no.calvadex.mobile.activity.Hilt_EnterPickupCodeActivity;
import no.calvadex.mobile.activity.Hilt_InfoPageActivity;
import no.calvadex.mobile.activity.Hilt_LauncherActivity;
import no.calvadex.mobile.activity.Hilt_ListInvalidPurchasesActivity;
import no.calvadex.mobile.activity.Hilt_ListRealtimeActivity;
import no.calvadex.mobile.activity.Hilt_ListRestoreActivity;
import no.calvadex.mobile.activity.Hilt_MainActivity;
import no.calvadex.mobile.activity.Hilt_NewPasswordActivity;
import no.calvadex.mobile.activity.Hilt_NewRealtimeFavoriteActivity;
import no.calvadex.mobile.activity.Hilt_PaymentInputActivity;
import no.calvadex.mobile.activity.Hilt_PaymentNotificationSettingsActivity;
import no.calvadex.mobile.activity.Hilt_PhoneRegistrationActivity;
import no.calvadex.mobile.activity.Hilt_PickDateActivity;
import no.calvadex.mobile.activity.Hilt_PickLocationActivity;
import no.calvadex.mobile.activity.Hilt_PickNewPaymentActivity;
import no.calvadex.mobile.activity.Hilt_PickPaymentActivity;
import no.calvadex.mobile.activity.Hilt_PickPhoneCountryCodeActivity;
import no.calvadex.mobile.activity.Hilt_PickZoneOnMapActivity;
import no.calvadex.mobile.activity.Hilt_RegistrationEnterPhoneNumberActivity;
import no.calvadex.mobile.activity.Hilt_RegistrationEnterSmsVerificationCodeActivity;
import no.calvadex.mobile.feature.migrationDoneInfo.Hilt_MigrationDoneInfoActivity;
import no.calvadex.mobile.reise.deviations.Hilt_SituationActivity;
import no.calvadex.mobile.reise.search.stoplist.Hilt_StopListActivity;

/**
 * Usable anywhere a ContextInjector is expected. Both fields are final, so a built instance always
 * injects the same activity through the same branch.
 */
public final class ActivityInjector implements ContextInjector {
    /**
     * Values 0 through 28 each select a fixed activity class. Any other value, including negatives
     * and anything from 29 upward, falls to the default branch.
     */
    public final int index;
    /**
     * Must be an instance of the class that index selects. Otherwise the cast in inject throws
     * ClassCastException, and no injection happens.
     */
    public final AppCompatActivity target;

    /**
     * Stores both arguments without validation. A null target only fails later, when inject calls
     * a method on it.
     */
    public ActivityInjector(AppCompatActivity target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void inject(Context context) {
        // Example: index 16 casts target to Hilt_MainActivity and calls its inject(). Index 29 and
        // index -1 both reach the default branch.
        switch (index) {
            case 0: ((Hilt_SituationActivity) target).inject(); break;
            case 1: ((Hilt_MigrationDoneInfoActivity) target).inject(); break;
            case 2: ((Hilt_StopListActivity) target).inject(); break;
            case 3: ((Hilt_AdvancedSettingsActivity) target).inject(); break;
            case 4: ((Hilt_ChangeFareLimitPasswordActivity) target).inject(); break;
            case 5: ((Hilt_ChangePasswordActivity) target).inject(); break;
            case 6: ((Hilt_ChangeZonesActivity) target).inject(); break;
            case 7: ((Hilt_CityBikeActivity) target).inject(); break;
            case 8: ((Hilt_ConfirmPurchaseActivity) target).inject(); break;
            case 9: ((Hilt_EmailRegistrationActivity) target).inject(); break;
            case 10: ((Hilt_EnterPickupCodeActivity) target).inject(); break;
            case 11: ((Hilt_InfoPageActivity) target).inject(); break;
            case 12: ((Hilt_LauncherActivity) target).inject(); break;
            case 13: ((Hilt_ListInvalidPurchasesActivity) target).inject(); break;
            case 14: ((Hilt_ListRealtimeActivity) target).inject(); break;
            case 15: ((Hilt_ListRestoreActivity) target).inject(); break;
            case 16: ((Hilt_MainActivity) target).inject(); break;
            case 17: ((Hilt_NewPasswordActivity) target).inject(); break;
            case 18: ((Hilt_NewRealtimeFavoriteActivity) target).inject(); break;
            case 19: ((Hilt_PaymentInputActivity) target).inject(); break;
            case 20: ((Hilt_PaymentNotificationSettingsActivity) target).inject(); break;
            case 21: ((Hilt_PhoneRegistrationActivity) target).inject(); break;
            case 22: ((Hilt_PickDateActivity) target).inject(); break;
            case 23: ((Hilt_PickLocationActivity) target).inject(); break;
            case 24: ((Hilt_PickNewPaymentActivity) target).inject(); break;
            case 25: ((Hilt_PickPaymentActivity) target).inject(); break;
            case 26: ((Hilt_PickPhoneCountryCodeActivity) target).inject(); break;
            case 27: ((Hilt_PickZoneOnMapActivity) target).inject(); break;
            case 28: ((Hilt_RegistrationEnterPhoneNumberActivity) target).inject(); break;
            // Catches every index not listed above. An out-of-range index therefore fails here
            // with a ClassCastException unless target happens to be a
            // Hilt_RegistrationEnterSmsVerificationCodeActivity.
            default: ((Hilt_RegistrationEnterSmsVerificationCodeActivity) target).inject(); break;
        }
    }
}
