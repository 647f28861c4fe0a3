package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * A switch row with title and summary. The root is the outer LinearLayout, not rowContainer or
 * rowCard.
 */
public final class SwitchRowBinding implements ViewBinding {
   public final LinearLayout rootLayout;
   public final FrameLayout rowContainer;
   public final MaterialCardView rowCard;
   public final MaterialCardView rowIconBackground;
   public final SwitchMaterial switchControl;
   public final AppCompatTextView switchContent;
   public final AppCompatTextView switchSummary;

   /**
    * rowCard and rowIconBackground share a type, as do switchContent and switchSummary, so swapped
    * arguments still compile.
    */
   public SwitchRowBinding(LinearLayout rootLayout, FrameLayout rowContainer, MaterialCardView rowCard, MaterialCardView rowIconBackground, SwitchMaterial switchControl, AppCompatTextView switchContent, AppCompatTextView switchSummary) {
      this.rootLayout = rootLayout;
      this.rowContainer = rowContainer;
      this.rowCard = rowCard;
      this.rowIconBackground = rowIconBackground;
      this.switchControl = switchControl;
      this.switchContent = switchContent;
      this.switchSummary = switchSummary;
   }

   @Override
   public final View getRoot() {
      return this.rootLayout;
   }
}
