package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.calvadex.mobile.activity.fragment.ThirdPartyLauncherBinder;
import no.calvadex.mobile.view.SameHeightLinearLayout;
import no.calvadex.mobile.view.module.ClickableRow;

import viewbinding.ViewBinding;

/**
 * Views of the third-party launcher screen: the content group, the header's title and subtitle,
 * the main menu, the mobile ticket row, the emergency text and the statement and terms rows.
 */
public final class ThirdPartyLauncherBinding implements ViewBinding {
    public final LinearLayout contentGroup;
    public final TextView headerTitle;
    public final TextView headerSubtitle;
    public final SameHeightLinearLayout mainMenuWrapper;
    public final ClickableRow mobileTicketRow;
    public final TextView sosText;
    public final TextView statementRow;
    public final TextView termsRow;

    public ThirdPartyLauncherBinding(LinearLayout contentGroup, TextView headerTitle, TextView headerSubtitle,
                                     SameHeightLinearLayout mainMenuWrapper, ClickableRow mobileTicketRow,
                                     TextView sosText, TextView statementRow, TextView termsRow) {
        this.contentGroup = contentGroup;
        this.headerTitle = headerTitle;
        this.headerSubtitle = headerSubtitle;
        this.mainMenuWrapper = mainMenuWrapper;
        this.mobileTicketRow = mobileTicketRow;
        this.sosText = sosText;
        this.statementRow = statementRow;
        this.termsRow = termsRow;
    }

    /**
     * Binds the layout's root view; ThirdPartyLauncherBinder does the lookups and throws when a
     * view is missing.
     */
    public static ThirdPartyLauncherBinding bind(View view) {
        return ThirdPartyLauncherBinder.INSTANCE.invoke(view);
    }
}
