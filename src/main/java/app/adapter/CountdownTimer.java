/*
 * Drives a circular progress bar from a countdown that ticks once per second. Each tick sets the
 * bar's maximum to the total seconds and its progress to the whole seconds left. On finish it
 * logs, runs the callback, then cancels whatever timer the owning holder currently returns.
 */
package app.adapter;

import android.os.CountDownTimer;

import app.common.Logger;

import com.dinuscxj.progressbar.CircleProgressBar;

import kotlin.jvm.functions.Function0;

public final class CountdownTimer extends CountDownTimer {
   public final Function0 onFinished;
   public final CountdownViewHolder owner;
   public final int minutes;

   public CountdownTimer(long millis, Function0 onFinished, CountdownViewHolder owner, int minutes) {
      super(millis, 1000L);
      this.onFinished = onFinished;
      this.owner = owner;
      this.minutes = minutes;
   }

   @Override
   public final void onFinish() {
      Logger.log(this, "onFinish()");
      this.onFinished.invoke();
      CountDownTimer timer = this.owner.getTimer();
      if (timer != null) {
         timer.cancel();
      }

   }

   @Override
   public final void onTick(long millisUntilFinished) {
      int max = this.minutes * 60;
      // Integer division floors, so with 45 minutes (max 2700) and 90500 ms left the bar shows 90.
      long remaining = millisUntilFinished / 1000;
      CountdownViewHolder holder = this.owner;
      ((CircleProgressBar) holder.getBinding().pbTimeRemaining).setMax(max);
      ((CircleProgressBar) holder.getBinding().pbTimeRemaining).setProgress((int)remaining);
   }
}
