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
   public final MaterialButton actionButton;
   public final ConstraintLayout rootLayout;
   public final SignInButton signInButton;
   public final LinearLayout leftPanel;
   public final LinearLayout rightPanel;

   /**
    * This binding only stores views. It sets no visibility on the message or progress layouts.
    */
   public SignInBinding(ConstraintLayout rootLayout, SignInButton signInButton, MaterialButton actionButton, LinearLayout leftPanel, LinearLayout rightPanel) {
      this.rootLayout = rootLayout;
      this.signInButton = signInButton;
      this.actionButton = actionButton;
      this.leftPanel = leftPanel;
      this.rightPanel = rightPanel;
   }

   @Override
   public final View getRoot() {
      return this.rootLayout;
   }
}
