/*
 * On each click, logs an EQ_Edit analytics event with an action parameter, skipping it when the
 * static application reference is null.
 */
package app.equalizer;

import android.view.View;

import analytics.Analytics;

import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication;
import lanrilor.sound.loud.speaker.booster.main.equalizer.EqEditActivity;

public final class EqEditClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int n = EqEditActivity.defaultMode;
        String value = com.bumptech.glide.d_2.n("", "");
        XBoosterApplication application = android.support.v4.media.session.p_2.e;
        if (application != null) {
            Analytics.logEvent(application, "EQ_Edit", "action", value);
        }
    }
}
