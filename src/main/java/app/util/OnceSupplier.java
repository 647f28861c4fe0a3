package app.util;

/**
 * Holds a value that is handed out only once: take() returns it the first
 * time and null on every later call.
 */
public final class OnceSupplier {
    public final Object value;
    public boolean consumed;

    public OnceSupplier(Payload value) {
        this.value = value;
    }

    /** @return the value on the first call, null on every later call. */
    public Object take() {
        // If the stored value is null, every call returns null, so a caller cannot tell that apart
        // from an already consumed value.
        if (consumed) return null;
        consumed = true;
        return value;
    }
}
