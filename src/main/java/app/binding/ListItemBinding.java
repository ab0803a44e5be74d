package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

import no.calvadex.mobile.R;

import viewbinding.ViewBinding;

import no.calvadex.mobile.view.module.ElementButton;

/**
 * Fields are untyped Views or Objects because each constructor stores different view types in
 * them.
 */
public final class ListItemBinding implements ViewBinding {
    public final View container;
    public final Object list;
    public final View title;

    // The realtime views' layout (inflate): the list is in list, the info/empty group in
    // container.

    public RecyclerView getRecyclerView() {
        return (RecyclerView) list;
    }

    /** The favourites view's info group, shown (with its notices) when there is nothing to list. */
    public LinearLayout getInfoGrp() {
        return (LinearLayout) container;
    }

    /** The nearby view's empty state, the same group. */
    public LinearLayout getEmptyLayout() {
        return (LinearLayout) container;
    }

    /** The same empty state ({@link #getEmptyLayout}), as the nearby load's callback names it. */
    public LinearLayout getEmptyContainer() {
        return getEmptyLayout();
    }

    /** The list ({@link #getRecyclerView}), as the nearby load's callback names it. */
    public RecyclerView getRecycler() {
        return getRecyclerView();
    }

    /** The radio button of a radio row (first constructor: the button is in container). */
    public View getRadioBtn() {
        return container;
    }

    /** The title of a radio option row (bind): the option's name. */
    public View getTitleText() {
        return title;
    }

    /** The subtitle of a radio option row (bind): the profile's name in the chosen language. */
    public View getSubtitleText() {
        return container;
    }

    /** The radio button of a radio option row or of a price option row (bind). */
    public RadioButton getRadioButton() {
        return (RadioButton) list;
    }

    /** The title and subtitle of a price option row (bind, layout list_value_headline_vertical_centered). */
    public ElementButton getElementButton() {
        return (ElementButton) container;
    }

    /** The price of a price option row (bind); hidden while blank. */
    public TextView getPriceLabel() {
        return (TextView) title;
    }

    /**
     * Binds a radio option row (layout spinner_item_row): its radio button, title and subtitle,
     * held as list, title and container; a missing child throws, naming its id. A price option
     * row (it has an element button) keeps its element button, price label and radio button.
     */
    public static ListItemBinding bind(View view) {
        int i = R.id.radio_button;
        RadioButton radioButton = (RadioButton) ViewFinder.findChildView(view, i);
        ElementButton elementButton = (ElementButton) ViewFinder.findChildView(view, R.id.element_button);
        if (radioButton != null && elementButton != null) {
            i = R.id.price_label;
            TextView priceLabel = (TextView) ViewFinder.findChildView(view, i);
            if (priceLabel != null) {
                return new ListItemBinding(elementButton, priceLabel, radioButton);
            }
        } else if (radioButton != null) {
            i = R.id.title_text;
            TextView titleText = (TextView) ViewFinder.findChildView(view, i);
            if (titleText != null) {
                i = R.id.subtitle_text;
                TextView subtitleText = (TextView) ViewFinder.findChildView(view, i);
                if (subtitleText != null) {
                    return new ListItemBinding(radioButton, titleText, subtitleText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public ListItemBinding(View view, View view2, Object obj) {
        this.title = view;
        this.container = view2;
        this.list = obj;
    }

    /**
     * Inflates into the parent and looks children up from it; a null parent throws before
     * inflating.
     */
    public static ListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        if (viewGroup != null) {
            layoutInflater.inflate(2131558731, viewGroup);
            // i always holds the id being checked, so the exception names the first missing child.
            int i = 2131362242;
            TextView textView = (TextView) ViewFinder.findChildView(viewGroup, 2131362242);
            if (textView != null) {
                i = 2131362282;
                LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildView(viewGroup, 2131362282);
                if (linearLayout != null) {
                    i = 2131362668;
                    RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildView(viewGroup, 2131362668);
                    if (recyclerView != null) {
                        return new ListItemBinding(textView, linearLayout, recyclerView);
                    }
                }
            }
            // Resource ids are turned into names so the message shows which layout child was
            // absent.
            throw new NullPointerException("Missing required view with ID: ".concat(viewGroup.getResources().getResourceName(i)));
        }
        throw new NullPointerException("parent");
    }

    /**
     * Here list, title and container get a view and two text views, unlike the other constructors.
     */
    public ListItemBinding(View view, TextView textView, TextView textView2) {
        this.list = view;
        this.title = textView;
        this.container = textView2;
    }

    public ListItemBinding(ElementButton elementButton, TextView textView, RadioButton radioButton) {
        this.container = elementButton;
        this.title = textView;
        this.list = radioButton;
    }
}
