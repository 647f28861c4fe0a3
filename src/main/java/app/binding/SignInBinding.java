package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.button.MaterialButton;

/**
 * Sign-in screen views, with a ConstraintLayout root.
 */
public final class SignInBinding implements ViewBinding {
   public final MaterialButton retryButton;
   public final ConstraintLayout rootLayout;
   public final SignInButton signInButton;
   public final LinearLayout signInMessageLayout;
   public final LinearLayout signInProgressLayout;

   /**
    * This binding only stores views. It sets no visibility on the message or progress layouts.
    */
   public SignInBinding(ConstraintLayout rootLayout, SignInButton signInButton, MaterialButton retryButton, LinearLayout signInMessageLayout, LinearLayout signInProgressLayout) {
      this.rootLayout = rootLayout;
      this.signInButton = signInButton;
      this.retryButton = retryButton;
      this.signInMessageLayout = signInMessageLayout;
      this.signInProgressLayout = signInProgressLayout;
   }

   @Override
   public final View getRoot() {
      return this.rootLayout;
   }
}
