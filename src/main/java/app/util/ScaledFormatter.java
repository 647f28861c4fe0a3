package app.util;

import android.widget.NumberPicker;

/** Formatter that multiplies the picker value by a fixed factor. */
public final class ScaledFormatter implements NumberPicker.Formatter {
    public final int factor;

    public ScaledFormatter(int factor) {
        this.factor = factor;
    }

    @Override
    public String format(int value) {
        // This changes only the displayed text. A picker value of 3 with factor 15 shows "45"
        // while the picker keeps 3. Products past the int range wrap around.
        return String.valueOf(value * factor);
    }
}
