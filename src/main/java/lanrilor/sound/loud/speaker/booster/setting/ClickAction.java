/*
 * Click handler for the settings screen, where the int type picks the action: 0 goes back, 1 opens
 * feedback, 2 shows the rate dialog and 3 opens the privacy policy page. Types 1 and 2 record a
 * "Setting" event before acting, and type 3 writes a consent log line after starting the page.
 * Each handled type casts the stored object to SettingsActivity, so any other object fails with
 * ClassCastException on click.
 */
package lanrilor.sound.loud.speaker.booster.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.rate.RateHelper;
import app.setting.RateCallback;
import consent.core.ConsentUtils;
import consent.core.env.ConsentEnvironment;
import logging.Logger2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import ltd.sd.common.core.activity.PolicyActivity;
import sdk.config.PolicyUrls;
import sdk.event.EventTracker;

import lanrilor.sound.loud.speaker.booster.R;
import lanrilor.sound.loud.speaker.booster.feedback.FeedbackActivity;

public final class ClickAction extends Lambda implements Function1<View, Unit> {
    /**
     * Fixed at construction; SettingsActivity builds one instance per row, using types 0 to 3.
     */
    public final int type;
    public final Object activity;

    public ClickAction(int type, Object activity) {
        super(1);
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(View view) {
        int action = this.type;
        if (action == 0) {
            ((SettingsActivity) this.activity).onBackPressed();
            return Unit.INSTANCE;
        } else if (action == 1) {
            EventTracker.logEvent(EventTracker.INSTANCE, "Setting", "Feedback", 0L, 4);
            FeedbackActivity.start((SettingsActivity) this.activity);
            return Unit.INSTANCE;
        } else if (action == 2) {
            EventTracker.logEvent(EventTracker.INSTANCE, "Setting", "Rate", 0L, 4);
            RateHelper.showRateDialog(RateHelper.INSTANCE, (SettingsActivity) this.activity, null,
                    RateCallback.INSTANCE, false, false, false, 58);
            return Unit.INSTANCE;
        } else if (action != 3) {
            throw null;
        } else {
            Context context = (SettingsActivity) this.activity;
            int color = ContextCompat.getColor(context, R.color.colorPrimary);
            String string = context.getString(R.string.ad_privacy_policy);

            // The policy page receives the primary color, the privacy policy title, a fixed
            // contact email and the full policy URL as extras.
            Intent intent = new Intent(context, PolicyActivity.class);
            String baseUrl;
            // Environment 0 selects the primary base URL and any other value selects the secondary
            // one; ConsentUtils.getPolicyPath is appended to whichever is chosen.
            if (ConsentEnvironment.getEnvironment(context) == 0) {
                baseUrl = PolicyUrls.PRIMARY_BASE_URL;
            } else {
                baseUrl = PolicyUrls.SECONDARY_BASE_URL;
            }
            intent.putExtra("url", baseUrl + ConsentUtils.getPolicyPath(context));
            intent.putExtra("color", color);
            intent.putExtra("email", "contact@app.example");
            intent.putExtra("title", string);
            context.startActivity(intent);
            Logger2.getInstance().log(context, "Consent: open Policy Activity");
            return Unit.INSTANCE;
        }
    }
}
