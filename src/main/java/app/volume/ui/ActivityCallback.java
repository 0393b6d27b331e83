/*
 * Confirm handler for a prompt that sends the user to the notification listener settings screen
 * through AppUtils.openNotificationListenerSettings. Kind 0 passes false and every other kind
 * passes true. When the screen opens, it cancels pending prompts, sets skipAdOnResume on the
 * activity and InterstitialAdController.adShowing, and posts the activity's serviceRequestCode to
 * its UI handler.
 */
package app.volume.ui;

import android.app.Application;

import ads2.InterstitialAdController;
import app.dialog3.Holder;
import app.dialog3.PriceOption;
import app.media.util.AppUtils;
import app.prompt.PromptManager;
import lanrilor.sound.loud.speaker.booster.main.MainActivity;

public final class ActivityCallback implements PriceOption, Holder {
    public final int kind;
    public final MainActivity activity;

    public ActivityCallback(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onConfirm() {
        switch (this.kind) {
            case 0:
                int i = MainActivity.DEFAULT_INDEX;
                // The assignment stores the open result in activityResultPending even when it is
                // false, so a failed open also clears an earlier pending flag.
                if (this.activity.activityResultPending = AppUtils.openNotificationListenerSettings(false, this.activity)) {
                    Application app = PromptManager.application;
                    PromptManager.cancelPending();
                    MainActivity mainActivity = this.activity;
                    mainActivity.skipAdOnResume = true;
                    InterstitialAdController.adShowing = true;
                    // The message's what value is serviceRequestCode, and it is delivered 200 ms
                    // later on the activity's UI handler, not during this call.
                    mainActivity.uiHandler.sendEmptyMessageDelayed(mainActivity.serviceRequestCode, 200L);
                    return;
                }
                return;
            // Any kind other than 0 lands here, and this branch differs only in passing true.
            default:
                int i2 = MainActivity.DEFAULT_INDEX;
                if (this.activity.activityResultPending = AppUtils.openNotificationListenerSettings(true, this.activity)) {
                    Application app2 = PromptManager.application;
                    PromptManager.cancelPending();
                    MainActivity mainActivity2 = this.activity;
                    mainActivity2.skipAdOnResume = true;
                    InterstitialAdController.adShowing = true;
                    mainActivity2.uiHandler.sendEmptyMessageDelayed(mainActivity2.serviceRequestCode, 200L);
                    return;
                }
                return;
        }
    }
}
