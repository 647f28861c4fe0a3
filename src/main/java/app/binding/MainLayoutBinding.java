package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.layout.BreakRowBinding;

import app.common.RowHeaderBinding;

public final class MainLayoutBinding implements ViewBinding {
   // Which of the layouts sharing this binding class was bound
   public final int variant;
   public final ViewGroup containerLayout;
   /**
    * Typed as Object because variants 0, 1 and 4 store a RowHeaderBinding here, not a View.
    */
   public final Object firstChild;
   public final View secondChild;
   public final Object thirdChild;
   public final View fourthChild;

   public MainLayoutBinding(ViewGroup containerLayout, Object firstChild, View secondChild, View thirdChild, View fourthChild, int variant) {
      this.variant = variant;
      this.containerLayout = containerLayout;
      this.firstChild = firstChild;
      this.secondChild = secondChild;
      this.thirdChild = thirdChild;
      this.fourthChild = fourthChild;
   }

   /**
    * Only valid when containerLayout is a LinearLayout; otherwise the cast throws.
    */
   public final LinearLayout getRootLayout() {
      return (LinearLayout) this.containerLayout;
   }

   @Override
   public final View getRoot() {
      // Variants 0 and 2–5 cast to LinearLayout, 1 to CoordinatorLayout, 6 to ConstraintLayout,
      // and any other to MaterialCardView. A mismatched containerLayout throws ClassCastException.
      switch (this.variant) {
         case 0:
         case 2:
         case 3:
         case 4:
         case 5:
            return getRootLayout();
         case 1:
            return (CoordinatorLayout) this.containerLayout;
         case 6:
            return (ConstraintLayout) this.containerLayout;
         default:
            return (MaterialCardView) this.containerLayout;
      }
   }

   /**
    * Variant 1: firstChild and thirdChild hold nested bindings.
    */
   public MainLayoutBinding(CoordinatorLayout containerLayout, FloatingActionButton secondChild, RowHeaderBinding firstChild, BreakRowBinding thirdChild, CoordinatorLayout fourthChild) {
      this.variant = 1;
      this.containerLayout = containerLayout;
      this.secondChild = secondChild;
      this.firstChild = firstChild;
      this.thirdChild = thirdChild;
      this.fourthChild = fourthChild;
   }

   // The names the screens use for the same slots

   /** The included list of variants 0, 1 and 4. */
   public final RowHeaderBinding getIncluded() {
      return (RowHeaderBinding) this.firstChild;
   }

   /** The poster image of variant 3; the Cancel button of variant 5. */
   public final View getFabHolder() {
      return (View) this.firstChild;
   }

   /** The add button of variant 1. */
   public final View getReplacementView() {
      return this.secondChild;
   }

   /** The Save button of variant 5. */
   public final View getOverlayView() {
      return this.secondChild;
   }

   /** The description field of variant 2. */
   public final TextView getBottomSheet() {
      return (TextView) this.thirdChild;
   }

   /** The developer text of variant 0. */
   public final TextView getMtvDeveloper() {
      return (TextView) this.thirdChild;
   }

   /** The no-content block of variant 1. */
   public final BreakRowBinding getEmptyView() {
      return (BreakRowBinding) this.thirdChild;
   }

   /** The name field of variant 2, the type choice of variant 3. */
   public final View getCoordinatorRoot() {
      return this.fourthChild;
   }

   /** The version text of variant 0. */
   public final TextView getMtvVersion() {
      return (TextView) this.fourthChild;
   }
}
