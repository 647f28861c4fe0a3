/*
 * Wraps a timetable cell's views under shared field names for layouts distinguished by variant.
 * The general constructor takes the variant from its caller; the second one fixes it at 1 with
 * typed views. getRoot returns cardView uncast for variant 0 and otherwise defers to getCard.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.material.card.MaterialCardView;

import rs.fensano.timetable.util.CircularTextView;

public final class TimetableCellBinding implements ViewBinding {
   // Which of the layouts sharing this binding class was bound
   public final int variant;
   public final FrameLayout cardView;
   public final View topCard;
   /**
    * Held as View; only the variant-1 constructor ensures a CircleProgressBar is stored here.
    */
   public final View progressBar;
   public final View courseView;
   public final View markerView;
   public final View dividerView;
   public final TextView labelView;

   /**
    * Passing variant 1 here also makes getCard cast topCard, so topCard must then be a
    * MaterialCardView.
    */
   public TimetableCellBinding(FrameLayout cardView, View topCard, View progressBar, View courseView, View markerView, View dividerView, TextView labelView, int variant) {
      this.variant = variant;
      this.cardView = cardView;
      this.topCard = topCard;
      this.progressBar = progressBar;
      this.courseView = courseView;
      this.markerView = markerView;
      this.dividerView = dividerView;
      this.labelView = labelView;
   }

   public final MaterialCardView getCard() {
      // Variant 1 returns topCard. Any other variant casts cardView to
      // MaterialCardView, which throws unless that view is one.
      switch (this.variant) {
         case 1:
            return (MaterialCardView) this.topCard;
         default:
            return (MaterialCardView) this.cardView;
      }
   }

   @Override
   public final View getRoot() {
      switch (this.variant) {
         // Variant 0 never casts, so its cardView can be a plain FrameLayout; for example, variant
         // 2 goes through getCard and throws unless cardView is a MaterialCardView.
         case 0:
            return this.cardView;
         default:
            return getCard();
      }
   }

   /**
    * Variant 1: getCard and getRoot both return topCard.
    */
   public TimetableCellBinding(MaterialCardView topCard, FrameLayout cardView, CircleProgressBar progressBar, CircularTextView courseView, AppCompatTextView labelView, AppCompatTextView markerView, AppCompatTextView dividerView) {
      // The FrameLayout passed here is stored but never returned by getRoot in this variant.
      this.variant = 1;
      this.topCard = topCard;
      this.cardView = cardView;
      this.progressBar = progressBar;
      this.courseView = courseView;
      this.labelView = labelView;
      this.markerView = markerView;
      this.dividerView = dividerView;
   }
}
