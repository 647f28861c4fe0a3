/*
 * A NumberPicker whose onInterceptTouchEvent, performClick and performLongClick all return false.
 * It never takes a touch stream away from its child views and reports click actions as unhandled.
 * It is built from a Context alone.
 */
package app.util;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;

/** NumberPicker that does not intercept touches and ignores clicks and long clicks. */
public final class NonScrollingNumberPicker extends NumberPicker {
    public NonScrollingNumberPicker(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        return false;
    }

    @Override
    public boolean performClick() {
        return false;
    }

    @Override
    public boolean performLongClick() {
        return false;
    }
}
