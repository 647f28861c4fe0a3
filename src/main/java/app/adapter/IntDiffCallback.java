/*
 * Compares Integer list items for DiffUtil by unboxed value, so two equal numbers count as the
 * same, unchanged item.
 */
package app.adapter;

import androidx.recyclerview.widget.DiffUtil;

public final class IntDiffCallback extends DiffUtil.ItemCallback<Integer> {
   @Override
   public final boolean areContentsTheSame(Integer oldItem, Integer newItem) {
      // Unboxing a null item here throws NullPointerException.
      return ((Number)oldItem).intValue() == ((Number)newItem).intValue();
   }

   @Override
   public final boolean areItemsTheSame(Integer oldItem, Integer newItem) {
      return ((Number)oldItem).intValue() == ((Number)newItem).intValue();
   }
}
