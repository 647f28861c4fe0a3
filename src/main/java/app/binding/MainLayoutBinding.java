package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.layout.BreakRowBinding;

import app.common.FABSheetBinding;

public final class MainLayoutBinding implements ViewBinding {
   // Which of the layouts sharing this binding class was bound
   public final int variant;
   public final ViewGroup mainRoot;
   /**
    * Typed as Object because variant 1 stores a FABSheetBinding here, not a View.
    */
   public final Object fab;
   public final View fabAnchor;
   public final Object includedLayout;
   public final View coordinateRoot;

   public MainLayoutBinding(ViewGroup mainRoot, Object fab, View fabAnchor, View includedLayout, View coordinateRoot, int variant) {
      this.variant = variant;
      this.mainRoot = mainRoot;
      this.fab = fab;
      this.fabAnchor = fabAnchor;
      this.includedLayout = includedLayout;
      this.coordinateRoot = coordinateRoot;
   }

   /**
    * Only valid when mainRoot is a LinearLayout; otherwise the cast throws.
    */
   public final LinearLayout getRootLayout() {
      return (LinearLayout) this.mainRoot;
   }

   @Override
   public final View getRoot() {
      // Variants 0 and 2–4 cast to LinearLayout, 1 to CoordinatorLayout, 6 to ConstraintLayout,
      // and any other to MaterialCardView. A mismatched mainRoot throws ClassCastException.
      switch (this.variant) {
         case 0:
         case 2:
         case 3:
         case 4:
            return getRootLayout();
         case 1:
            return (CoordinatorLayout) this.mainRoot;
         case 6:
            return (ConstraintLayout) this.mainRoot;
         default:
            return (MaterialCardView) this.mainRoot;
      }
   }

   /**
    * Variant 1: fab and includedLayout hold nested bindings.
    */
   public MainLayoutBinding(CoordinatorLayout mainRoot, FloatingActionButton fabAnchor, FABSheetBinding fab, BreakRowBinding includedLayout, CoordinatorLayout coordinateRoot) {
      this.variant = 1;
      this.mainRoot = mainRoot;
      this.fabAnchor = fabAnchor;
      this.fab = fab;
      this.includedLayout = includedLayout;
      this.coordinateRoot = coordinateRoot;
   }
}
