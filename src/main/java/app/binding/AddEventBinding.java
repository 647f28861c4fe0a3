/*
 * Keeps the add event screen's views in final fields, each set once by the constructor, so screen
 * code reads them directly instead of looking them up; getRoot gives the ViewBinding caller the
 * same LinearLayout that rootLayout holds.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

/**
 * Views of the add event screen (activity_add_event), with rootLayout as the root.
 */
public final class AddEventBinding implements ViewBinding {
   public final MaterialCardView mcvDate;
   public final MaterialCardView mcvEndTime;
   public final MaterialCardView mcvStartTime;
   public final MaterialTextView mtvDate;
   public final MaterialTextView mtvEndTime;
   /**
    * mtvTitle and mtvDescription are editable text inputs, while the other mtv fields are
    * MaterialTextViews.
    */
   public final TextInputEditText mtvTitle;
   public final MaterialTextView mtvStartTime;
   public final TextInputEditText mtvDescription;
   public final SwitchMaterial switchAllDay;
   public final MaterialButton btnCancel;
   public final MaterialButton btnSave;
   public final LinearLayout rootLayout;

   /**
    * The parameters don't follow the field order: rootLayout, then the two buttons, then cards and
    * texts. Three cards, three MaterialTextViews and two TextInputEditTexts each share a type, so
    * swapped arguments still compile.
    */
   public AddEventBinding(LinearLayout rootLayout, MaterialButton btnCancel, MaterialButton btnSave, MaterialCardView mcvDate, MaterialCardView mcvEndTime, MaterialCardView mcvStartTime, MaterialTextView mtvDate, TextInputEditText mtvDescription, MaterialTextView mtvEndTime, MaterialTextView mtvStartTime, TextInputEditText mtvTitle, SwitchMaterial switchAllDay) {
      this.rootLayout = rootLayout;
      this.btnCancel = btnCancel;
      this.btnSave = btnSave;
      this.mcvDate = mcvDate;
      this.mcvEndTime = mcvEndTime;
      this.mcvStartTime = mcvStartTime;
      this.mtvDate = mtvDate;
      this.mtvDescription = mtvDescription;
      this.mtvEndTime = mtvEndTime;
      this.mtvStartTime = mtvStartTime;
      this.mtvTitle = mtvTitle;
      this.switchAllDay = switchAllDay;
   }

   /**
    * Returns the LinearLayout held in rootLayout, so getRoot and rootLayout refer to the same
    * view.
    */
   @Override
   public final View getRoot() {
      return this.rootLayout;
   }
}
