package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the place card layout that the card keeps: its content column, the error line, the
 * header with its layout, and the info line.
 */
public final class PlaceItemBinding implements viewbinding.ViewBinding {
    public final LinearLayout content;
    public final TextView error;
    public final TextView header;
    public final ConstraintLayout headerLayout;
    public final TextView info;

    public PlaceItemBinding(LinearLayout content, TextView error, TextView header, ConstraintLayout headerLayout, TextView info) {
        this.content = content;
        this.error = error;
        this.header = header;
        this.headerLayout = headerLayout;
        this.info = info;
    }
}
