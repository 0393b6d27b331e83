/*
 * Handles countdown broadcasts for a boost timer, keeping its progress in preferences through the
 * cached fields of MusicSettings. Each "COUNT_DOWN_BOOST_ACTION" adds one to a stored tick count.
 * The first time that count reaches 3, boost is marked running, once for good. When the count
 * reaches the stored limit, the code broadcasts a trigger, stops boost, doubles the limit and
 * resets the count. BoostTimerManager is refreshed after every tick.
 */
package lanrilor.sound.loud.speaker.booster.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import booster.core.lib.data.local.store.prefs.PrefsHelper;
import logging.Logger2;
import booster.core.lib.main.common.settings.MusicSettings;
import booster.core.lib.main.common.timer.BoostTimerManager;

import kotlin.jvm.internal.Intrinsics;

public final class BoostTimeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (Intrinsics.areEqual(action, "COUNT_DOWN_BOOST_ACTION") && context != null) {
            MusicSettings.Factory factory = MusicSettings.INSTANCE;
            MusicSettings settings = factory.get(context);
            // The cached fields start null, so each value is read from preferences once and then
            // reused: count defaults to 0, limit to 30, done flag to false.
            if (settings.boostCount == null) {
                settings.boostCount = PrefsHelper.Companion.getInstance(settings.prefs).getInt("pi_bt", 0);
            }

            Integer value = settings.boostCount;
            Intrinsics.checkNotNull(value);
            int count = value + 1;
            settings = factory.get(context);
            if (settings.boostLimit == null) {
                settings.boostLimit = PrefsHelper.Companion.getInstance(settings.prefs).getInt("pi_btt", 30);
            }

            value = settings.boostLimit;
            Intrinsics.checkNotNull(value);
            int limit = value;
            settings = factory.get(context);
            if (settings.timerDone == null) {
                settings.timerDone = PrefsHelper.Companion.getInstance(settings.prefs).getBoolean("pb_btdtm", false);
            }

            Boolean timerDone = settings.timerDone;
            Intrinsics.checkNotNull(timerDone);
            // The persisted "pb_btdtm" flag makes this branch run at most once across all
            // broadcasts, even after a restart.
            if (!timerDone && count == 3) {
                factory.get(context).setBoostRunning(true);
                settings = factory.get(context);
                settings.timerDone = true;
                PrefsHelper.putBoolean(PrefsHelper.Companion.getInstance(settings.prefs), "pb_btdtm", true, false, 4);
            }

            if (count == limit) {
                Intent triggerIntent = new Intent("BOOST_TRIGGER_TIMER_ACTION");
                context.sendBroadcast(triggerIntent);
                factory.get(context).setBoostRunning(false);
                // double the limit, capped at 240
                int newLimit = 240;
                // From the default of 30, the limits run 60, 120, then 240, and stay at 240 after
                // that.
                if (limit < 240) {
                    newLimit = limit * 2;
                }

                settings = factory.get(context);
                settings.boostLimit = newLimit;
                PrefsHelper.putInt(PrefsHelper.Companion.getInstance(settings.prefs), "pi_btt", newLimit, false, 4);
                // Resetting to 0 makes the next broadcast count from 1 toward the new, larger
                // limit.
                count = 0;
            }

            // Both the cache and the preferences are updated, so the next broadcast and any fresh
            // MusicSettings see the same count.
            settings = factory.get(context);
            settings.boostCount = count;
            PrefsHelper.putInt(PrefsHelper.Companion.getInstance(settings.prefs), "pi_bt", count, false, 4);
            BoostTimerManager.get(context).update();
            Logger2.getInstance().log("CountDownBoostTimer " + count + " m");
        }

    }
}
