/*
 * Holds one shared Integer item callback for list diffing.
 */
package app.adapter;

public abstract class DiffCallbacks {
    public static final IntDiffCallback intCallback = new IntDiffCallback();
}
