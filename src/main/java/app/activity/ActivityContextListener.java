package app.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.inject.ContextInjector;

import no.calvadex.mobile.activity.Hilt_RenewTicketActivity;
import no.calvadex.mobile.activity.Hilt_RestoreFromInstanceNameActivity;
import no.calvadex.mobile.activity.Hilt_RestoreFromPhoneNumberActivity;
import no.calvadex.mobile.activity.Hilt_RestoreSummaryActivity;
import no.calvadex.mobile.activity.Hilt_SettingsActivity;
import no.calvadex.mobile.activity.Hilt_StatisticsSettingsActivity;
import no.calvadex.mobile.activity.Hilt_StickyTicketNotificationProxyActivity;
import no.calvadex.mobile.activity.Hilt_ThirdPartyLauncherActivity;
import no.calvadex.mobile.activity.Hilt_TicketMachineActivity;
import no.calvadex.mobile.activity.Hilt_TicketNotificationSettingsActivity;
import no.calvadex.mobile.activity.Hilt_ViewPickupCodeActivity;
import no.calvadex.mobile.activity.Hilt_ViewTicketActivity;
import no.calvadex.mobile.reise.search.Hilt_SearchActivity;
import no.calvadex.mobile.reise.settings.myplaces.editmyplace.Hilt_EditMyPlaceActivity;
import no.calvadex.mobile.reise.settings.myplaces.myplaceslist.Hilt_MyPlacesActivity;
import no.calvadex.mobile.reise.travel.map.Hilt_TravelMapActivity;
import no.calvadex.mobile.reise.travel.results.Hilt_TravelResultsActivity;
import no.calvadex.mobile.reise.travel.stages.Hilt_TravelStagesActivity;
import no.calvadex.reise.deviations.Hilt_NoticeActivity;

/**
 * Runs the member injection of one generated activity base class once the activity has a context;
 * the index given at construction picks which class the target is cast to, as in
 * {@link app.deviations.ActivityInjector} for the other activities.
 */
public final class ActivityContextListener implements ContextInjector {
    public final int index;
    public final AppCompatActivity target;

    public ActivityContextListener(AppCompatActivity target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void inject(Context context) {
        // Each activity passes its own number; a number that matches no case is a programming
        // error, so it fails here rather than injecting the wrong class.
        switch (index) {
            case 0: ((Hilt_RenewTicketActivity) target).inject(); break;
            case 1: ((Hilt_RestoreFromInstanceNameActivity) target).inject(); break;
            case 2: ((Hilt_RestoreFromPhoneNumberActivity) target).inject(); break;
            case 3: ((Hilt_RestoreSummaryActivity) target).inject(); break;
            case 4: ((Hilt_SettingsActivity) target).inject(); break;
            case 5: ((Hilt_StatisticsSettingsActivity) target).inject(); break;
            case 6: ((Hilt_StickyTicketNotificationProxyActivity) target).inject(); break;
            case 7: ((Hilt_ThirdPartyLauncherActivity) target).inject(); break;
            case 8: ((Hilt_TicketMachineActivity) target).inject(); break;
            case 9: ((Hilt_TicketNotificationSettingsActivity) target).inject(); break;
            case 10: ((Hilt_ViewPickupCodeActivity) target).inject(); break;
            case 11: ((Hilt_ViewTicketActivity) target).inject(); break;
            case 12: ((Hilt_EditMyPlaceActivity) target).inject(); break;
            case 13: ((Hilt_MyPlacesActivity) target).inject(); break;
            case 15: ((Hilt_SearchActivity) target).inject(); break;
            case 16: ((Hilt_TravelResultsActivity) target).inject(); break;
            case 17: ((Hilt_TravelStagesActivity) target).inject(); break;
            case 18: ((Hilt_TravelMapActivity) target).inject(); break;
            case 19: ((Hilt_NoticeActivity) target).inject(); break;
            default: throw new IllegalStateException("No activity for injection index " + index);
        }
    }
}
