/*
 * Holds the views of one of three layouts under shared generic field names. Each constructor sets
 * variant to 0, 1 or 2 and stores the views it is given, so the runtime type of a field depends on
 * which constructor ran. getRoot and getRootLayout return the same linear layout in every variant.
 * The typed getters cast the generic fields to variant 0's view types, so calling them on a
 * variant 1 or 2 binding throws ClassCastException.
 */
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

public final class LoginFormBinding implements ViewBinding {
   // Which of the layouts sharing this binding class was bound
   public final int variant;
   public final LinearLayout rootLayout;
   /**
    * Held as View because it is an autocomplete field in variant 0, a SignInButton in variant 1
    * and an ImageView in variant 2.
    */
   public final View googleButton;
   public final View emailButton;
   public final View emailField;
   public final View termsButton;
   /**
    * Typed as Button so it can hold variant 2's RadioButton, which is a Button subclass.
    */
   public final Button signInButton;
   /**
    * Typed as Button so variant 0's CheckBox and variant 2's RadioButton fit, both being Button
    * subclasses.
    */
   public final Button cancelButton;
   /**
    * Held as View because variant 2 stores a RadioGroup here rather than a text view.
    */
   public final View titleView;
   public final TextView messageView;
   public final TextView subtitleView;

   // Variant 0 (activity_add_class): its views under the layout's ids
   public final AppCompatAutoCompleteTextView getActvTitle() { return (AppCompatAutoCompleteTextView) emailButton; }
   /**
    * The fields are crossed: the subtitle getter reads googleButton, the first autocomplete
    * argument of the variant 0 constructor, while the title getter reads emailButton.
    */
   public final AppCompatAutoCompleteTextView getActvSubtitle() { return (AppCompatAutoCompleteTextView) googleButton; }
   public final MaterialButton getBtnCancel() { return (MaterialButton) termsButton; }
   public final MaterialButton getBtnSave() { return (MaterialButton) signInButton; }
   /**
    * Works only in variant 0, where cancelButton is the CheckBox; in variant 2 the same field
    * holds a RadioButton.
    */
   public final CheckBox getCbClassBreak() { return (CheckBox) cancelButton; }
   public final MaterialCardView getLayoutClassNumberTiming() { return (MaterialCardView) emailField; }

   /**
    * Variant 1: googleButton is a SignInButton, termsButton and emailButton are buttons, and
    * emailField is an EditText.
    */
   public LoginFormBinding(LinearLayout rootLayout, MaterialButton termsButton, SignInButton googleButton, MaterialButton signInButton, MaterialButton emailButton, MaterialButton cancelButton, EditText emailField, TextView titleView, TextView subtitleView, TextView messageView) {
      this.variant = 1;
      this.rootLayout = rootLayout;
      this.termsButton = termsButton;
      this.googleButton = googleButton;
      this.signInButton = signInButton;
      this.emailButton = emailButton;
      this.cancelButton = cancelButton;
      this.emailField = emailField;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
      this.messageView = messageView;
   }

   /**
    * Returns the same object as getRoot but typed as LinearLayout.
    */
   public final LinearLayout getRootLayout() {
      return this.rootLayout;
   }

   @Override
   public final View getRoot() {
      return this.rootLayout;
   }

   /**
    * Variant 2: emailField and termsButton are cards, the primary and secondary buttons are
    * RadioButtons, and titleView is a RadioGroup.
    */
   public LoginFormBinding(LinearLayout rootLayout, ImageView googleButton, FrameLayout emailButton, MaterialCardView emailField, MaterialCardView termsButton, RadioButton signInButton, RadioButton cancelButton, RadioGroup titleView, MaterialTextView messageView, MaterialTextView subtitleView) {
      // Unlike the other two constructors, this one takes messageView before subtitleView in its
      // argument list.
      this.variant = 2;
      this.rootLayout = rootLayout;
      this.googleButton = googleButton;
      this.emailButton = emailButton;
      this.emailField = emailField;
      this.termsButton = termsButton;
      this.signInButton = signInButton;
      this.cancelButton = cancelButton;
      this.titleView = titleView;
      this.messageView = messageView;
      this.subtitleView = subtitleView;
   }

   /**
    * Variant 0: googleButton and emailButton are autocomplete text fields, cancelButton is a
    * CheckBox, and emailField is a card.
    */
   public LoginFormBinding(LinearLayout rootLayout, AppCompatAutoCompleteTextView googleButton, AppCompatAutoCompleteTextView emailButton, MaterialButton termsButton, MaterialButton signInButton, CheckBox cancelButton, MaterialCardView emailField, TextView titleView, TextView subtitleView, MaterialTextView messageView) {
      this.variant = 0;
      this.rootLayout = rootLayout;
      this.googleButton = googleButton;
      this.emailButton = emailButton;
      this.termsButton = termsButton;
      this.signInButton = signInButton;
      this.cancelButton = cancelButton;
      this.emailField = emailField;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
      this.messageView = messageView;
   }
}
