/*
 * Inflates the settings row layout and wraps its root and two required text views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rs.fensano.timetable.R;

public final class SettingsItemBinding implements ViewBinding {
   public final ConstraintLayout rootLayout;
   public final TextView text1View;
   public final TextView text2View;

   public SettingsItemBinding(ConstraintLayout rootLayout, TextView text1View, TextView text2View, int layoutType) {
      this.rootLayout = rootLayout;
      this.text1View = text1View;
      this.text2View = text2View;
   }

   public static SettingsItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
      // Passing false makes inflate return the row's own root instead of the parent, which the
      // ConstraintLayout cast below relies on.
      View view = inflater.inflate(R.layout.row_settings_item, parent, false);
      // id tracks the view being looked up, so the error names the first missing child; text1 is
      // checked before text2.
      int id = R.id.text1;
      TextView text1View = (TextView)ViewBindings.findChildViewById(view, R.id.text1);
      if (text1View != null) {
         id = R.id.text2;
         TextView text2View = (TextView)ViewBindings.findChildViewById(view, R.id.text2);
         if (text2View != null) {
            return new SettingsItemBinding((ConstraintLayout)view, text1View, text2View, 1);
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      // Thrown when either child is absent; for example, a row without text2 reports text2's
      // resource name.
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final View getRoot() {
      return this.rootLayout;
   }
}
