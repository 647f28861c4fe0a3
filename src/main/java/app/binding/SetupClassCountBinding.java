package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Views of the setup class-count page (fragment_setup_class_count). The root is the outer
 * LinearLayout, not posterLayout or classDurationCard.
 */
public final class SetupClassCountBinding implements ViewBinding {
   public final LinearLayout rootLayout;
   public final FrameLayout posterLayout;
   public final MaterialCardView classDurationCard;
   public final MaterialCardView numberOfClassesCard;
   public final SwitchMaterial preClassSwitch;
   public final AppCompatTextView classDurationText;
   public final AppCompatTextView numberOfClassesText;

   /**
    * classDurationCard and numberOfClassesCard share a type, as do classDurationText and
    * numberOfClassesText, so swapped arguments still compile.
    */
   public SetupClassCountBinding(LinearLayout rootLayout, FrameLayout posterLayout, MaterialCardView classDurationCard, MaterialCardView numberOfClassesCard, SwitchMaterial preClassSwitch, AppCompatTextView classDurationText, AppCompatTextView numberOfClassesText) {
      this.rootLayout = rootLayout;
      this.posterLayout = posterLayout;
      this.classDurationCard = classDurationCard;
      this.numberOfClassesCard = numberOfClassesCard;
      this.preClassSwitch = preClassSwitch;
      this.classDurationText = classDurationText;
      this.numberOfClassesText = numberOfClassesText;
   }

   @Override
   public final View getRoot() {
      return this.rootLayout;
   }
}
