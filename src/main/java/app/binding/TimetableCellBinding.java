package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.material.card.MaterialCardView;

import rs.fensano.timetable.util.CircularTextView;

/**
 * Two layouts share this class. In variant 1 the root is a MaterialCardView; in variant 0 the root
 * is cardView.
 */
public final class TimetableCellBinding implements ViewBinding {
   // Which of the layouts sharing this binding class was bound
   public final int variant;
   public final FrameLayout cardView;
   public final View terminListItemCard;
   public final View progressBar;
   public final View timeRangeContainer;
   public final View artistRow;
   public final View timeTexts;
   public final TextView trackRow;

   /**
    * The caller supplies variant and must pass views whose types match the casts in getCard and
    * getRoot.
    */
   public TimetableCellBinding(FrameLayout cardView, View terminListItemCard, View progressBar, View timeRangeContainer, View artistRow, View timeTexts, TextView trackRow, int variant) {
      this.variant = variant;
      this.cardView = cardView;
      this.terminListItemCard = terminListItemCard;
      this.progressBar = progressBar;
      this.timeRangeContainer = timeRangeContainer;
      this.artistRow = artistRow;
      this.timeTexts = timeTexts;
      this.trackRow = trackRow;
   }

   public final MaterialCardView getCard() {
      // Variant 1 returns terminListItemCard. Any other variant casts cardView to
      // MaterialCardView, which throws unless that view is one.
      switch (this.variant) {
         case 1:
            return (MaterialCardView) this.terminListItemCard;
         default:
            return (MaterialCardView) this.cardView;
      }
   }

   @Override
   public final View getRoot() {
      // Only variant 0 returns cardView uncast; all other variants go through getCard.
      switch (this.variant) {
         case 0:
            return this.cardView;
         default:
            return getCard();
      }
   }

   /**
    * Variant 1: getCard and getRoot both return terminListItemCard.
    */
   public TimetableCellBinding(MaterialCardView terminListItemCard, FrameLayout cardView, CircleProgressBar progressBar, CircularTextView timeRangeContainer, AppCompatTextView trackRow, AppCompatTextView artistRow, AppCompatTextView timeTexts) {
      this.variant = 1;
      this.terminListItemCard = terminListItemCard;
      this.cardView = cardView;
      this.progressBar = progressBar;
      this.timeRangeContainer = timeRangeContainer;
      this.trackRow = trackRow;
      this.artistRow = artistRow;
      this.timeTexts = timeTexts;
   }
}
