package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rs.fensano.timetable.R;

/**
 * One binding class for several small layouts: a root, a first child (a view or a nested binding)
 * and a second view. Variants: 0 included_no_content (bind: its tvTitle), 1 the setup screen
 * (efabNext, nav host), 2 the what's-new card (included list, mtvChanges), 3 the setup finish page
 * (poster image and frame), 4 the setup language page (recycler, tvTitle), 5 row_timing (inflate:
 * tvTimings), 8 a switch row (switchMaterial, tvDescription). The typed getters cast, so call only
 * those that fit the variant.
 */
public final class BreakRowBinding implements ViewBinding {
   // Which of the layouts sharing this binding class was bound
   public final int variant;
   public final ViewGroup rootView;
   public final Object first;
   public final View second;

   public BreakRowBinding(ViewGroup rootView, Object first, View second, int variant) {
      this.variant = variant;
      this.rootView = rootView;
      this.first = first;
      this.second = second;
   }

   /**
    * Binds an included_no_content block: a FrameLayout holding the TextView tvTitle.
    */
   public static BreakRowBinding bind(View rootView) {
      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
      if (tvTitle == null) {
         String missingId = rootView.getResources().getResourceName(R.id.tvTitle);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
      return new BreakRowBinding((FrameLayout) rootView, null, tvTitle, 0);
   }

   /**
    * Inflates a row_timing row without attaching it to parent.
    */
   public static BreakRowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
      View root = inflater.inflate(R.layout.row_timing, parent, false);
      TextView tvTimings = ViewBindings.findChildViewById(root, R.id.tvTimings);
      if (tvTimings == null) {
         String missingId = root.getResources().getResourceName(R.id.tvTimings);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
      return new BreakRowBinding((FrameLayout) root, null, tvTimings, 5);
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

   // The names the screens use for the same slots

   public final View getRootLayout() {
      return this.rootView;
   }

   /** The row of variant 5. */
   public final FrameLayout getFrame() {
      return (FrameLayout) this.rootView;
   }

   public final Object getFirstChild() {
      return this.first;
   }

   /** The list of variant 4. */
   public final Object getRecycler() {
      return this.first;
   }

   /** The switch of variant 8. */
   public final Object getSwitchMaterial() {
      return this.first;
   }

   /** The text of variants 0, 4 and 5. */
   public final TextView getText() {
      return (TextView) this.second;
   }

   /** The timing text of variant 5. */
   public final TextView getTitle() {
      return (TextView) this.second;
   }

   /** The description of variant 8. */
   public final View getTvDescription() {
      return this.second;
   }
}
