package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

/**
 * Views of the preferences screen, with settingsContainer as the root.
 */
public final class PreferencesBinding implements ViewBinding {
   public final MaterialCardView firstCard;
   public final MaterialCardView secondCard;
   public final MaterialCardView thirdCard;
   public final MaterialTextView titleView;
   public final MaterialTextView valueView;
   public final TextInputEditText codeField;
   public final MaterialTextView captionView;
   public final TextInputEditText nameField;
   public final SwitchMaterial enableSwitch;
   public final MaterialButton saveButton;
   public final MaterialButton resetButton;
   public final LinearLayout settingsContainer;

   /**
    * Parameter order differs from field order. Several parameters share a type: three cards, two
    * buttons, two text inputs and three text views. A swapped argument still compiles and binds
    * the wrong view.
    */
   public PreferencesBinding(LinearLayout settingsContainer, MaterialButton saveButton, MaterialButton resetButton, MaterialCardView firstCard, MaterialCardView secondCard, MaterialCardView thirdCard, MaterialTextView titleView, TextInputEditText nameField, MaterialTextView valueView, MaterialTextView captionView, TextInputEditText codeField, SwitchMaterial enableSwitch) {
      this.settingsContainer = settingsContainer;
      this.saveButton = saveButton;
      this.resetButton = resetButton;
      this.firstCard = firstCard;
      this.secondCard = secondCard;
      this.thirdCard = thirdCard;
      this.titleView = titleView;
      this.nameField = nameField;
      this.valueView = valueView;
      this.captionView = captionView;
      this.codeField = codeField;
      this.enableSwitch = enableSwitch;
   }

   @Override
   public final View getRoot() {
      return this.settingsContainer;
   }
}
