/*
 * Checks that the inflated view holds a transport icons view and a text view, then returns a
 * binding that keeps no views. A missing child throws a NullPointerException that names its id.
 */
package app.binding;

public final class TransportIconsBinding implements viewbinding.ViewBinding {
    public static TransportIconsBinding bind(android.view.View view) {
        int i = 2131361877;
        if (((no.calvadex.mobile.reise.ui.view.TransportIconsView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131361877)) != null) {
            android.widget.LinearLayout linearLayout = (android.widget.LinearLayout) view;
            i = 2131362044;
            if (((android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362044)) != null) {
                return new TransportIconsBinding();
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
