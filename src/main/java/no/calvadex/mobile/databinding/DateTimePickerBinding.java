package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import no.calvadex.mobile.R;

import viewbinding.ViewBinding;
import views.ViewFinder;

/**
 * Views of the date and time picker: the search-mode tabs, the day step buttons, the hour and
 * minute wheels, the note shown at the first and the last day that can be picked, and the date
 * button.
 */
public final class DateTimePickerBinding implements ViewBinding {
    public final View root;
    public final TabLayout tabLayout;
    public final Button prevButton;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final Button nextButton;
    public final TextView label;
    public final Button button;

    public DateTimePickerBinding(View root, TabLayout tabLayout, Button prevButton, NumberPicker hourPicker,
            NumberPicker minutePicker, Button nextButton, TextView label, Button button) {
        this.root = root;
        this.tabLayout = tabLayout;
        this.prevButton = prevButton;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.nextButton = nextButton;
        this.label = label;
        this.button = button;
    }

    /** The search-mode tabs, under the name the pickers' listeners read them by. */
    public TabLayout getTabs() {
        return tabLayout;
    }

    /**
     * Looks the views up in order; id names the first one missing when the exception is thrown.
     */
    public static DateTimePickerBinding bind(View view) {
        int id = R.id.tab_layout;
        TabLayout tabLayout = (TabLayout) ViewFinder.findChildView(view, id);
        if (tabLayout != null) {
            id = R.id.prev_button;
            Button prevButton = (Button) ViewFinder.findChildView(view, id);
            if (prevButton != null) {
                id = R.id.hour_picker;
                NumberPicker hourPicker = (NumberPicker) ViewFinder.findChildView(view, id);
                if (hourPicker != null) {
                    id = R.id.minute_picker;
                    NumberPicker minutePicker = (NumberPicker) ViewFinder.findChildView(view, id);
                    if (minutePicker != null) {
                        id = R.id.next_button;
                        Button nextButton = (Button) ViewFinder.findChildView(view, id);
                        if (nextButton != null) {
                            id = R.id.label;
                            TextView label = (TextView) ViewFinder.findChildView(view, id);
                            if (label != null) {
                                id = R.id.button;
                                Button button = (Button) ViewFinder.findChildView(view, id);
                                if (button != null) {
                                    return new DateTimePickerBinding(view, tabLayout, prevButton, hourPicker, minutePicker,
                                            nextButton, label, button);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
