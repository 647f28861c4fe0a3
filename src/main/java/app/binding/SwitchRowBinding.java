package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * A switch row with title and summary. The root is the outer LinearLayout, not iconFrame or
 * secondCard.
 */
public final class SwitchRowBinding implements ViewBinding {
   public final LinearLayout rootLayout;
   public final FrameLayout iconFrame;
   public final MaterialCardView secondCard;
   public final MaterialCardView firstCard;
   public final SwitchMaterial toggleSwitch;
   public final AppCompatTextView titleView;
   public final AppCompatTextView subtitleView;

   /**
    * secondCard and firstCard share a type, as do titleView and subtitleView, so swapped
    * arguments still compile.
    */
   public SwitchRowBinding(LinearLayout rootLayout, FrameLayout iconFrame, MaterialCardView secondCard, MaterialCardView firstCard, SwitchMaterial toggleSwitch, AppCompatTextView titleView, AppCompatTextView subtitleView) {
      this.rootLayout = rootLayout;
      this.iconFrame = iconFrame;
      this.secondCard = secondCard;
      this.firstCard = firstCard;
      this.toggleSwitch = toggleSwitch;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
   }

   @Override
   public final View getRoot() {
      return this.rootLayout;
   }
}
