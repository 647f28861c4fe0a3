/*
 * Carries two int navigation arguments, a shift number and a starting time, for the action from
 * the shift-info setup screen to the timings screen. getActionId picks that action, and
 * getArguments copies both fields into a fresh Bundle under keys that the destination must read by
 * the same names. equals and hashCode compare by value, so two directions built from the same
 * numbers are interchangeable.
 */
package app.ui.setup;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import rs.fensano.timetable.R;

public final class ShiftInfoTimingsDirections implements NavDirections {
  public final int currentShiftNumber;

  public final int startingTime;

  public ShiftInfoTimingsDirections(int currentShiftNumber, int startingTime) {
    this.currentShiftNumber = currentShiftNumber;
    this.startingTime = startingTime;
  }

  @Override
  public int getActionId() {
    return R.id.action_setupShiftInfoFragment_to_setupTimingsFragment;
  }

  @Override
  @NonNull
  public Bundle getArguments() {
    // A new Bundle is built on each call, so later changes to a returned Bundle do not affect the
    // next one.
    Bundle __result = new Bundle();
    __result.putInt("currentShiftNumber", this.currentShiftNumber);
    __result.putInt("startingTime", this.startingTime);
    return __result;
  }

  @Override
  public int hashCode() {
    int __result = 0;
    // This uses the usual 31-multiplier fold: for shift 2 and time 480 it gives (31*0+2)*31+480 =
    // 542.
    __result = 31 * __result + Integer.hashCode(currentShiftNumber);
    __result = 31 * __result + Integer.hashCode(startingTime);
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // An exact class match is required, and with both fields equal the result agrees with
    // hashCode.
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    ShiftInfoTimingsDirections that = (ShiftInfoTimingsDirections) object;
    if (this.currentShiftNumber != that.currentShiftNumber) {
      return false;
    }
    if (this.startingTime != that.startingTime) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "ActionSetupShiftInfoFragmentToSetupTimingsFragment(currentShiftNumber=" + currentShiftNumber + ", startingTime=" + startingTime + ")";
  }
}
