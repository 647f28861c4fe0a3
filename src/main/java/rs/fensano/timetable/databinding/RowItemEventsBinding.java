/*
 * Holds typed references to an event row's card, its colour indicator and its title, subtitle,
 * start-time and end-time views. inflate builds the row from R.layout.row_item_events and then
 * calls bind on the root. bind finds each child by id and returns a binding over all of them, or
 * throws with the resource name of the first one missing. getRoot returns the card, and the public
 * fields are where callers put an event's texts.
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
 * View binding of row_item_events.xml, in the form the view-binding generator gives.
 */
public final class RowItemEventsBinding implements ViewBinding {
   @NonNull
   private final MaterialCardView rootView;

   @NonNull
   public final CircularTextView tvColorIndicator;

   @NonNull
   public final AppCompatTextView tvTitle;

   @NonNull
   public final AppCompatTextView tvSubtitle;

   @NonNull
   public final AppCompatTextView tvStartTime;

   @NonNull
   public final AppCompatTextView tvEndTime;

   private RowItemEventsBinding(@NonNull MaterialCardView rootView, @NonNull CircularTextView tvColorIndicator, @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvSubtitle, @NonNull AppCompatTextView tvStartTime, @NonNull AppCompatTextView tvEndTime) {
      this.rootView = rootView;
      this.tvColorIndicator = tvColorIndicator;
      this.tvTitle = tvTitle;
      this.tvSubtitle = tvSubtitle;
      this.tvStartTime = tvStartTime;
      this.tvEndTime = tvEndTime;
   }

   @Override
   @NonNull
   public MaterialCardView getRoot() {
      return rootView;
   }

   @NonNull
   public static RowItemEventsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToParent false takes the layout params from parent without adding the
      // view. addView then attaches it only on request, and throws NullPointerException if parent
      // is null while attachToParent is true.
      View root = inflater.inflate(R.layout.row_item_events, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static RowItemEventsBinding bind(@NonNull View rootView) {
      // The id of the view looked up last, named in the exception when it is missing
      int id;
      // Each failed lookup breaks out of this labelled block, skipping the constructor call. The
      // exception below then names whichever id was assigned last. For example, if only tvEndTime
      // is missing, the first four lookups succeed and tvEndTime's resource name is reported.
      missingId: {
         // tvColorIndicator is looked up first, so it is the one named when it and any other view
         // are both absent.
         id = R.id.tvColorIndicator;
         CircularTextView tvColorIndicator = ViewBindings.findChildViewById(rootView, id);
         if (tvColorIndicator == null) {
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

         id = R.id.tvStartTime;
         AppCompatTextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
         if (tvStartTime == null) {
            break missingId;
         }

         id = R.id.tvEndTime;
         AppCompatTextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
         if (tvEndTime == null) {
            break missingId;
         }

         // The root must be a MaterialCardView; any other root type throws ClassCastException here
         // rather than returning a binding.
         return new RowItemEventsBinding((MaterialCardView) rootView, tvColorIndicator, tvTitle, tvSubtitle, tvStartTime, tvEndTime);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
