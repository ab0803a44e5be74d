package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.calvadex.mobile.R;

import viewbinding.ViewBinding;
import views.ViewFinder;

/**
 * Views of the product selector (layout product_selector, merged into its parent): the card, the
 * list of product options and the heading text above them.
 */
public final class ProductSelectorBinding implements ViewBinding {
    public final ViewGroup root;
    public final View card;
    public final LinearLayout options;
    public final TextView text;

    public ProductSelectorBinding(ViewGroup root, View card, LinearLayout options, TextView text) {
        this.root = root;
        this.card = card;
        this.options = options;
        this.text = text;
    }

    /**
     * Inflates the layout into {@code parent} and looks the views up there; a null parent throws
     * before inflating, and the first missing view throws, naming its id.
     */
    public static ProductSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.product_selector, parent);
        int id = R.id.card;
        View card = ViewFinder.findChildView(parent, id);
        if (card != null) {
            id = R.id.options;
            LinearLayout options = (LinearLayout) ViewFinder.findChildView(parent, id);
            if (options != null) {
                id = R.id.text;
                TextView text = (TextView) ViewFinder.findChildView(parent, id);
                if (text != null) {
                    return new ProductSelectorBinding(parent, card, options, text);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(id)));
    }
}
