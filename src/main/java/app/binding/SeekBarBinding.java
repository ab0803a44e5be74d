/*
 * Keeps a linear layout as root, a seek bar and a text view in public final fields, all three set
 * once by the constructor.
 */
package app.binding;

public final class SeekBarBinding implements viewbinding.ViewBinding {
    public final android.widget.LinearLayout root;
    public final android.widget.SeekBar seekBar;
    public final android.widget.TextView text;

    public SeekBarBinding(android.widget.LinearLayout linearLayout, android.widget.SeekBar seekBar, android.widget.TextView textView) {
        this.root = linearLayout;
        this.seekBar = seekBar;
        this.text = textView;
    }
}
