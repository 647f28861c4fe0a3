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
   public final TextView main;
   public final TextView description;

   public SettingsItemBinding(ConstraintLayout rootLayout, TextView main, TextView description, int layoutType) {
      this.rootLayout = rootLayout;
      this.main = main;
      this.description = description;
   }

   /**
    * Inflates without attaching to parent. Throws NullPointerException if either text view is
    * missing.
    */
   public static SettingsItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
      View view = inflater.inflate(R.layout.row_settings_item, parent, false);
      // id tracks the view being looked up, so the exception names the first missing one.
      int id = R.id.text1;
      TextView main = (TextView)ViewBindings.findChildViewById(view, R.id.text1);
      if (main != null) {
         id = androidx.media.R.id.text2;
         TextView description = (TextView)ViewBindings.findChildViewById(view, androidx.media.R.id.text2);
         if (description != null) {
            // The cast assumes the layout root is a ConstraintLayout.
            return new SettingsItemBinding((ConstraintLayout)view, main, description, 1);
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final View getRoot() {
      return this.rootLayout;
   }
}
