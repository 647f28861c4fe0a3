/*
 * Finds the four text views of a class row card and holds them together with the card root.
 * inflate always inflates without attaching, adds the view to parent itself when asked, and then
 * hands the root to bind. bind looks up each child in turn and either returns the binding or
 * throws, naming the first id it could not find.
 */
package rs.fensano.timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import rs.fensano.timetable.R;
import rs.fensano.timetable.util.CircularTextView;

/**
 * View binding of row_class.xml, in the form the view-binding generator gives.
 */
public final class RowClassBinding implements ViewBinding {
   @NonNull
   private final MaterialCardView rootView;

   /**
    * The private constructor is called only after every lookup in bind has succeeded, so these
    * fields are never null once a binding exists.
    */
   @NonNull
   public final CircularTextView tvCircle;

   @NonNull
   public final AppCompatTextView tvTitle;

   @NonNull
   public final AppCompatTextView tvSubtitle;

   @NonNull
   public final AppCompatTextView tvTime;

   private RowClassBinding(@NonNull MaterialCardView rootView, @NonNull CircularTextView tvCircle, @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvSubtitle, @NonNull AppCompatTextView tvTime) {
      this.rootView = rootView;
      this.tvCircle = tvCircle;
      this.tvTitle = tvTitle;
      this.tvSubtitle = tvSubtitle;
      this.tvTime = tvTime;
   }

   @Override
   @NonNull
   public MaterialCardView getRoot() {
      return rootView;
   }

   @NonNull
   public static RowClassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing parent with false lets the inflater build the card's layout params from parent
      // without adding the card; attaching happens only in the next step.
      View root = inflater.inflate(R.layout.row_class, parent, false);
      if (attachToParent) {
         // parent must be non-null whenever attachToParent is true, because addView is called on
         // it.
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static RowClassBinding bind(@NonNull View rootView) {
      // The id of the view looked up last, named in the exception when it is missing
      int id;
      // Each failed lookup breaks out of this block to the shared throw below. For example, if
      // tvCircle and tvTitle are found but tvSubtitle is missing, the message names tvSubtitle.
      missingId: {
         id = R.id.tvCircle;
         CircularTextView tvCircle = ViewBindings.findChildViewById(rootView, id);
         if (tvCircle == null) {
            break missingId;
         }

         id = R.id.tvTitle;
         AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
         if (tvTitle == null) {
            break missingId;
         }

         id = R.id.tvSubtitle;
         AppCompatTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
         if (tvSubtitle == null) {
            break missingId;
         }

         id = R.id.tvTime;
         AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
         if (tvTime == null) {
            break missingId;
         }

         // The root view must be a MaterialCardView, or this cast throws ClassCastException.
         return new RowClassBinding((MaterialCardView) rootView, tvCircle, tvTitle, tvSubtitle, tvTime);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
