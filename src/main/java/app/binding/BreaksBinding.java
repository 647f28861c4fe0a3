package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Views of the setup breaks page (fragment_setup_breaks): the poster frame, a card per break
 * setting and the text in each card that shows its value.
 */
public final class BreaksBinding implements ViewBinding {
   public final LinearLayout rootLayout;
   public final FrameLayout posterLayout;
   public final MaterialCardView firstLongBreakDurationCard;
   public final MaterialCardView firstLongBreakPositionCard;
   public final MaterialCardView secondLongBreakDurationCard;
   public final MaterialCardView secondLongBreakPositionCard;
   public final MaterialCardView shortBreakDurationCard;
   public final AppCompatTextView firstLongBreakDurationInput;
   public final AppCompatTextView firstLongBreakPositionInput;
   public final AppCompatTextView secondLongBreakDurationInput;
   public final AppCompatTextView secondLongBreakPositionInput;
   public final AppCompatTextView shortBreakInput;

   /**
    * The cards and then their texts come in the same order: first long break duration and
    * position, second long break duration and position, short break.
    */
   public BreaksBinding(LinearLayout rootLayout, FrameLayout posterLayout, MaterialCardView firstLongBreakDurationCard, MaterialCardView firstLongBreakPositionCard, MaterialCardView secondLongBreakDurationCard, MaterialCardView secondLongBreakPositionCard, MaterialCardView shortBreakDurationCard, AppCompatTextView firstLongBreakDurationInput, AppCompatTextView firstLongBreakPositionInput, AppCompatTextView secondLongBreakDurationInput, AppCompatTextView secondLongBreakPositionInput, AppCompatTextView shortBreakInput) {
      this.rootLayout = rootLayout;
      this.posterLayout = posterLayout;
      this.firstLongBreakDurationCard = firstLongBreakDurationCard;
      this.firstLongBreakPositionCard = firstLongBreakPositionCard;
      this.secondLongBreakDurationCard = secondLongBreakDurationCard;
      this.secondLongBreakPositionCard = secondLongBreakPositionCard;
      this.shortBreakDurationCard = shortBreakDurationCard;
      this.firstLongBreakDurationInput = firstLongBreakDurationInput;
      this.firstLongBreakPositionInput = firstLongBreakPositionInput;
      this.secondLongBreakDurationInput = secondLongBreakDurationInput;
      this.secondLongBreakPositionInput = secondLongBreakPositionInput;
      this.shortBreakInput = shortBreakInput;
   }

   @Override
   public final View getRoot() {
      return this.rootLayout;
   }
}
