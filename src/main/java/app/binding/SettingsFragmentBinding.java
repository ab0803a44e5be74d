package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import no.calvadex.mobile.activity.fragment.SettingsFragmentBinder;
import no.calvadex.mobile.view.ScrollViewExt;
import no.calvadex.mobile.view.module.CardNotificationPanel;
import no.calvadex.mobile.view.module.ElementButton;

import viewbinding.ViewBinding;

/**
 * Views of the settings screen: its rows (advanced settings, e-mail, restore list, phone,
 * receipts, statistics), the instance name with its QR button, the section headers, the info
 * panel at the bottom, the version text and the scroll view that holds them all.
 */
public final class SettingsFragmentBinding implements ViewBinding {
    public final ElementButton advancedSettingsPnl;
    public final ElementButton emailPnl;
    public final TextView instanceNameTxt;
    public final Button instanceNameQrBtn;
    public final TextView notificationsHeaderTxt;
    public final CardNotificationPanel bottomInfoPanel;
    public final TextView sectionHeaderTxt;
    public final ElementButton listRestorePnl;
    public final ElementButton phonePnl;
    public final ElementButton receiptPnl;
    public final ScrollViewExt scrollViewExt;
    public final ElementButton statisticsPnl;
    public final TextView versionTxt;

    public SettingsFragmentBinding(ElementButton advancedSettingsPnl, ElementButton emailPnl,
                                   TextView instanceNameTxt, Button instanceNameQrBtn,
                                   TextView notificationsHeaderTxt, CardNotificationPanel bottomInfoPanel,
                                   TextView sectionHeaderTxt, ElementButton listRestorePnl,
                                   ElementButton phonePnl, ElementButton receiptPnl,
                                   ScrollViewExt scrollViewExt, ElementButton statisticsPnl,
                                   TextView versionTxt) {
        this.advancedSettingsPnl = advancedSettingsPnl;
        this.emailPnl = emailPnl;
        this.instanceNameTxt = instanceNameTxt;
        this.instanceNameQrBtn = instanceNameQrBtn;
        this.notificationsHeaderTxt = notificationsHeaderTxt;
        this.bottomInfoPanel = bottomInfoPanel;
        this.sectionHeaderTxt = sectionHeaderTxt;
        this.listRestorePnl = listRestorePnl;
        this.phonePnl = phonePnl;
        this.receiptPnl = receiptPnl;
        this.scrollViewExt = scrollViewExt;
        this.statisticsPnl = statisticsPnl;
        this.versionTxt = versionTxt;
    }

    /**
     * Binds the layout's root view; SettingsFragmentBinder does the lookups and throws when a view
     * is missing.
     */
    public static SettingsFragmentBinding bind(View view) {
        return SettingsFragmentBinder.INSTANCE.invoke(view);
    }
}
