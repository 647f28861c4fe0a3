package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * One binding class serves three layouts. Each constructor sets variant and stores differently
 * typed views in the same general fields, so any cast must match the variant. Parameter order also
 * differs between the constructors.
 */
public final class LoginFormBinding implements ViewBinding {
   // Which of the layouts sharing this binding class was bound
   public final int variant;
   public final LinearLayout rootLayout;
   public final View topView;
   public final View middleView;
   public final View inputView;
   public final View actionView;
   public final Button primaryButton;
   public final Button secondaryButton;
   public final View groupView;
   public final TextView titleText;
   public final TextView messageText;

   /**
    * Variant 1: topView is a SignInButton, actionView and middleView are buttons, and inputView is
    * an EditText.
    */
   public LoginFormBinding(LinearLayout rootLayout, MaterialButton actionView, SignInButton topView, MaterialButton primaryButton, MaterialButton middleView, MaterialButton secondaryButton, EditText inputView, TextView groupView, TextView messageText, TextView titleText) {
      this.variant = 1;
      this.rootLayout = rootLayout;
      this.actionView = actionView;
      this.topView = topView;
      this.primaryButton = primaryButton;
      this.middleView = middleView;
      this.secondaryButton = secondaryButton;
      this.inputView = inputView;
      this.groupView = groupView;
      this.messageText = messageText;
      this.titleText = titleText;
   }

   /**
    * Returns the same view as getRoot, but typed as LinearLayout.
    */
   public final LinearLayout getRootLayout() {
      return this.rootLayout;
   }

   @Override
   public final View getRoot() {
      return this.rootLayout;
   }

   /**
    * Variant 2: inputView and actionView are cards, the primary and secondary buttons are
    * RadioButtons, and groupView is a RadioGroup.
    */
   public LoginFormBinding(LinearLayout rootLayout, ImageView topView, FrameLayout middleView, MaterialCardView inputView, MaterialCardView actionView, RadioButton primaryButton, RadioButton secondaryButton, RadioGroup groupView, MaterialTextView titleText, MaterialTextView messageText) {
      this.variant = 2;
      this.rootLayout = rootLayout;
      this.topView = topView;
      this.middleView = middleView;
      this.inputView = inputView;
      this.actionView = actionView;
      this.primaryButton = primaryButton;
      this.secondaryButton = secondaryButton;
      this.groupView = groupView;
      this.titleText = titleText;
      this.messageText = messageText;
   }

   /**
    * Variant 0: topView and middleView are autocomplete text fields, secondaryButton is a
    * CheckBox, and inputView is a card.
    */
   public LoginFormBinding(LinearLayout rootLayout, AppCompatAutoCompleteTextView topView, AppCompatAutoCompleteTextView middleView, MaterialButton actionView, MaterialButton primaryButton, CheckBox secondaryButton, MaterialCardView inputView, TextView groupView, TextView messageText, MaterialTextView titleText) {
      this.variant = 0;
      this.rootLayout = rootLayout;
      this.topView = topView;
      this.middleView = middleView;
      this.actionView = actionView;
      this.primaryButton = primaryButton;
      this.secondaryButton = secondaryButton;
      this.inputView = inputView;
      this.groupView = groupView;
      this.messageText = messageText;
      this.titleText = titleText;
   }
}
