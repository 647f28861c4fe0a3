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
   public final MaterialCardView cardMetrics;
   public final MaterialCardView cardName;
   public final MaterialCardView cardSettings;
   public final MaterialTextView headerTitle;
   public final MaterialTextView metricsCountLabel;
   public final TextInputEditText metricsCountValue;
   public final MaterialTextView metricsHint;
   public final TextInputEditText nameInput;
   public final SwitchMaterial offlineSwitch;
   public final MaterialButton saveButton;
   public final MaterialButton saveMetricsCount;
   public final LinearLayout settingsContainer;

   /**
    * Parameter order differs from field order. Several parameters share a type: three cards, two
    * buttons, two text inputs and three text views. A swapped argument still compiles and binds
    * the wrong view.
    */
   public PreferencesBinding(LinearLayout settingsContainer, MaterialButton saveButton, MaterialButton saveMetricsCount, MaterialCardView cardMetrics, MaterialCardView cardName, MaterialCardView cardSettings, MaterialTextView headerTitle, TextInputEditText nameInput, MaterialTextView metricsCountLabel, MaterialTextView metricsHint, TextInputEditText metricsCountValue, SwitchMaterial offlineSwitch) {
      this.settingsContainer = settingsContainer;
      this.saveButton = saveButton;
      this.saveMetricsCount = saveMetricsCount;
      this.cardMetrics = cardMetrics;
      this.cardName = cardName;
      this.cardSettings = cardSettings;
      this.headerTitle = headerTitle;
      this.nameInput = nameInput;
      this.metricsCountLabel = metricsCountLabel;
      this.metricsHint = metricsHint;
      this.metricsCountValue = metricsCountValue;
      this.offlineSwitch = offlineSwitch;
   }

   @Override
   public final View getRoot() {
      return this.settingsContainer;
   }
}
