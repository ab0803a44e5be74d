/*
 * Pairs a root view with a second view typed Object, which different layouts fill with different
 * widget types. bindView and inflateList look children up by id through ViewFinder and throw
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

import viewbinding.ViewBinding;

public final class ImageTextBinding implements ViewBinding {
    public final View root;
    /**
     * Typed Object because the constructors store a TextView or a RecyclerView here, so callers
     * cast it to whatever their layout puts there.
     */
    public final Object text;

    public ImageTextBinding(View view, Object obj) {
        this.root = view;
        this.text = obj;
    }

    /** The second view of the general constructor: the find-journey prompt's button. */
    public Object getButton() {
        return text;
    }

    /**
     * Checks three children in order and keeps the first as root and the third as text; the second
     * is only checked for presence. i holds the id being looked up, so the exception names the
     * first missing one.
     */
    public static ImageTextBinding bindView(View view) {
        int i = 2131361898;
        ImageView imageView = (ImageView) ViewFinder.findChildView(view, 2131361898);
        if (imageView != null) {
            i = 2131362905;
            if (ViewFinder.findChildView(view, 2131362905) != null) {
                i = 2131362908;
                TextView textView = (TextView) ViewFinder.findChildView(view, 2131362908);
                if (textView != null) {
                    // The root view is expected to be a ConstraintLayout.
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    return new ImageTextBinding(imageView, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ImageTextBinding inflateList(LayoutInflater layoutInflater, RecyclerView recyclerView) {
        // attachToRoot is false, so the parent only supplies layout params and the RecyclerView
        // adds the item itself. The item root must be a LinearLayout or the cast throws.
        View itemView = layoutInflater.inflate(2131558433, recyclerView, false);
        RecyclerView recyclerView2 = (RecyclerView) ViewFinder.findChildView(itemView, 2131362337);
        if (recyclerView2 != null) {
            return new ImageTextBinding((LinearLayout) itemView, recyclerView2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(2131362337)));
    }

    /**
     * Keeps the text view as text and the LinearLayout as root; the CardView argument is not
     * stored.
     */
    public ImageTextBinding(TextView textView, CardView cardView, LinearLayout linearLayout) {
        this.text = textView;
        this.root = linearLayout;
    }

    /**
     * Keeps the first text view as root and the second as text; the LinearLayout and the third
     * text view are not stored.
     */
    public ImageTextBinding(TextView textView, TextView textView2, LinearLayout linearLayout, TextView textView3) {
        this.root = textView;
        this.text = textView2;
    }
}
