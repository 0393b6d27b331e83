/*
 * Does the hiding work for BannerController as a Runnable posted on its handler. The mode 0 pass
 * cancels any outstanding hideTask, hides and empties the container, sets the state to IDLE and
 * posts a mode 1 pass 100 ms later. If those steps throw, the stored action runs at once instead,
 * so the caller still gets its action.
 */
package app.banner;

import android.os.Handler;
import android.widget.FrameLayout;

import app.ads.callbacks.DelayedTask;
import callback.Action;
import ads.util.AdUtils;

/**
 * Mode 0 hides the banner and then schedules mode 1; mode 1 runs the pending action.
 */
public final class HideTask implements Runnable {
   public final int mode;
   public final BannerController controller;

   public HideTask(BannerController controller, int mode) {
      this.mode = mode;
      this.controller = controller;
   }

   @Override
   public final void run() {
      BannerController controller = this.controller;
      switch (this.mode) {
         case 0:
            FrameLayout container = controller.container;
            try {
               DelayedTask hideTask = controller.hideTask;
               Handler handler = controller.handler;
               if (hideTask != null) {
                  // removeCallbacks matches the exact Runnable instance that was posted, so the
                  // stored reference is used and then cleared.
                  handler.removeCallbacks(hideTask);
               }

               controller.hideTask = null;
               // 8 is View.GONE, so the emptied container also stops taking layout space.
               container.setVisibility(8);
               container.removeAllViews();
               controller.state = BannerState.IDLE;
               // The stored action runs on a later handler pass, 100 ms after the container is
               // cleared, rather than inside this pass.
               handler.postDelayed(new HideTask(controller, 1), 100L);
            } catch (Exception e) {
               // On failure the state is still reset and the action runs right away, because no
               // mode 1 pass will have been posted.
               AdUtils.logError("iaphl", e);
               controller.state = BannerState.IDLE;
               Action action = controller.pendingAction;
               if (action != null) {
                  action.invoke();
               }

               controller.pendingAction = null;
            }
            break;
         default:
            Action action = controller.pendingAction;
            if (action != null) {
               action.invoke();
            }

            // Nulling after the call means each stored action is invoked at most once.
            controller.pendingAction = null;
      }
   }
}
