package app.routecard;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One product on offer in the product selector: a {@link PriceOptionRowView} (radio button,
 * product name and description, price) that keeps whether it is the chosen one.
 */
public final class OptionView extends FrameLayout {
    private final PriceOptionRowView row;
    private boolean checked;

    public OptionView(Context context) {
        super(context);
        row = new PriceOptionRowView(context);
        addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTitleText(CharSequence text) {
        row.setTitleText(text);
    }

    public void setSubText(CharSequence text) {
        row.setSubText(text);
    }

    public void setPriceText(CharSequence text) {
        row.setPriceText(text);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        row.setChecked(checked);
    }
}
