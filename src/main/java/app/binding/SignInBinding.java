/*
 * Holds the sign-in screen's views: a constraint layout root containing a platform sign-in button,
 * a skip button, and two linear layouts named main and wait. getRoot returns the constraint
 * layout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.button.MaterialButton;

public final class SignInBinding implements ViewBinding {
   public final MaterialButton btnSkip;
   public final ConstraintLayout rootLayout;
   public final SignInButton signInButton;
   public final LinearLayout mainLayout;
   public final LinearLayout waitLayout;

   /**
    * This binding only stores views. It sets no visibility on the main or wait layouts.
    */
   public SignInBinding(ConstraintLayout rootLayout, SignInButton signInButton, MaterialButton btnSkip, LinearLayout mainLayout, LinearLayout waitLayout) {
      this.rootLayout = rootLayout;
      this.signInButton = signInButton;
      this.btnSkip = btnSkip;
      this.mainLayout = mainLayout;
      this.waitLayout = waitLayout;
   }

   @Override
   public final View getRoot() {
      return this.rootLayout;
   }
}
