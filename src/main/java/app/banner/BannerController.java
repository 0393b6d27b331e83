/*
 * Runs a caller's action only once the banner is out of the way. It stores the action, posts a
 * HideTask on a main-looper Handler once the banner has been visible long enough, and while a hide
 * is already under way it just swaps the stored action. HideTask reads and writes the same fields
 * (container, handler, hideTask, pendingAction, state) from the main thread.
 */
package app.banner;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import app.ads.callbacks.DelayedTask;
import kotlin.NoWhenBranchMatchedException;
import callback.Action;

import lanrilor.sound.loud.speaker.booster.splash.iap.IapRegularActivity;

public final class BannerController {
   public final IapRegularActivity activity;
   public final FrameLayout container;
   public final Handler handler;
   public DelayedTask hideTask;
   public Action pendingAction;
   /**
    * Wall-clock milliseconds, compared with System.currentTimeMillis() to work out how much
    * visible time is left.
    */
   public long shownAt;
   public BannerState state;

   public BannerController(IapRegularActivity activity, FrameLayout container) {
      super();
      Handler handler = new Handler(Looper.getMainLooper());
      this.activity = activity;
      this.container = container;
      this.handler = handler;
      this.state = BannerState.IDLE;
   }

   public final void runWhenIdle(Action onShown) {
      // The branch is chosen by the state's ordinal: ordinal 0 runs the action at once, ordinal 1
      // starts a hide, and ordinal 2 only replaces the stored action, so an earlier action that
      // has not run yet is dropped.
      switch (this.state.ordinal()) {
         case 0:
            onShown.invoke();
            return;
         case 1:
            this.state = BannerState.HIDING;
            this.pendingAction = onShown;
            // Keep the banner visible for at least three seconds before hiding it
            long onShowDelay = Math.max(0L, 3000L - (System.currentTimeMillis() - this.shownAt));
            HideTask hideRunnable = new HideTask(this, 0);
            this.handler.postDelayed(hideRunnable, onShowDelay);
            return;
         case 2:
            this.pendingAction = onShown;
            return;
         default:
            throw new NoWhenBranchMatchedException();
      }
   }
}
