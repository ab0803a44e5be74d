/*
 * Clickable text span whose behaviour depends on which constructor set type: type 1 forwards
 * clicks to a View.OnClickListener and draws underlined, type 0 holds a LinkTarget. linkify splits
 * a string on "-link-" markers, appends every piece to one builder and wraps each odd-numbered
 * piece in a type 1 span bound to the listeners in order.
 */
package app.textspan;

import app.text.LinkTarget;

import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkSpan extends ClickableSpan {
    public final Object callback;
    public final int type;

    // Every odd part between "-link-" markers becomes a clickable span bound to the next listener.
    public static SpannableStringBuilder linkify(String str, View.OnClickListener... onClickListenerArr) {
        // String.split drops trailing empty pieces, so text ending in a marker yields fewer parts,
        // and the final piece before it becomes a link.
        String[] parts = str.split("-link-");
        int length = parts.length;
        // Odd indices are links, so length / 2 listeners are needed: "a-link-b-link-c" gives 3
        // parts and needs 1, "a-link-b" gives 2 parts and also needs 1.
        if (length / 2 > onClickListenerArr.length) {
            throw new IllegalArgumentException("Missing callbacks");
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int linkIndex = 0;
        for (int index = 0; index < length; index++) {
            if ((index & 1) != 0) {
                spannableStringBuilder.append(parts[index]);
                // The span starts at the builder length minus the piece just appended, so it
                // covers exactly the link text.
                spannableStringBuilder.setSpan(new LinkSpan(onClickListenerArr[linkIndex]), spannableStringBuilder.length() - parts[index].length(), spannableStringBuilder.length(), 33);
                linkIndex++;
            } else {
                spannableStringBuilder.append(parts[index]);
            }
        }
        return spannableStringBuilder;
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        // Only type 1 adds an underline on top of the default ClickableSpan styling.
        switch (this.type) {
            case 1:
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                return;
            default:
                super.updateDrawState(ds);
                return;
        }
    }
    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((LinkTarget) this.callback).getClass();
                return;
            default:
                ((View.OnClickListener) this.callback).onClick(view);
                return;
        }
    }
    public LinkSpan(View.OnClickListener onClickListener) {
        this.type = 1;
        this.callback = onClickListener;
    }

    public LinkSpan(LinkTarget title) {
        this.type = 0;
        this.callback = title;
    }


}
