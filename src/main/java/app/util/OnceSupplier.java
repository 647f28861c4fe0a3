package app.util;

import androidx.annotation.Nullable;

/**
 * Holds a value that is handed out only once: take() returns it the first
 * time and null on every later call.
 */
public final class OnceSupplier<T> {
    public final T value;
    public boolean consumed;

    public OnceSupplier(T value) {
        this.value = value;
    }

    /** @return the value on the first call, null on every later call. */
    @Nullable
    public T take() {
        // If the stored value is null, every call returns null, so a caller cannot tell that apart
        // from an already consumed value.
        if (consumed) return null;
        consumed = true;
        return value;
    }
}
