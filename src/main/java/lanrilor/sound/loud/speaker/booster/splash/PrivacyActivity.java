/*
 * Consent screen shown at startup, with terms text, a start button and a native ad at the bottom.
 * verifyIntegrity checks two slices of the signing data, registers adListener on the shared
 * PrivacyNativeAd, reads pendingStart from the intent and shows any pending splash ad. initView
 * binds the views and builds the clickable terms text. onResume logs an event, shows the ad and
 * replays the start animation when pendingStart is set. Agreement, by the start button or the
 * back-press dialog, goes through gotoMain; onDestroy dismisses the dialog and detaches and
 * destroys the ad.
 */
package lanrilor.sound.loud.speaker.booster.splash;

import android.app.Application;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import adbase.AdBase;
import adbase.NativeAdBase;

import adcallback.AdLoadCallback;

import ads.PrivacyNativeAd;
import admanager.AdManagerHolder.SplashAdManager;

import analytics.Analytics;

import android.support.v4.media.session.p_2;

import ui.base.BaseActivity;

import signature.SignatureChecker;

import com.airbnb.lottie.LottieAnimationView;

import app.permission.PrefsStore;

import app.settings.AppSettings;
import config.RemoteSettings;
import config.Urls;

import confirm.PrivacyConfirmDialog;

import ui.base.BaseBottomDialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import policy.PolicyHelper;

import screen.ScreenHelper;

import signature.SignatureChecker;

import startanim.StartButtonAnimRunnable;

import logging.Logger2;
import tools.StringDecoder;

import analytics.Analytics;

import viewext.ViewClickKt;

import lanrilor.sound.loud.speaker.booster.R;
import lanrilor.sound.loud.speaker.booster.main.MainActivity;

public final class PrivacyActivity extends BaseActivity {
  public View layoutPrivacy;
  /**
   * Kept so onDestroy can dismiss the dialog if it is still open.
   */
  public BaseBottomDialog dialog;
  public View btStart;
  public AppCompatTextView tvTerms;
  public AppCompatTextView tvWelcome;
  public LottieAnimationView lavWaterRipple;
  public LottieAnimationView lavLoading;
  public PrivacyNativeAd nativeAd;
  /**
   * Set by the launch intent or by an ad click, and cleared by onResume after it replays the
   * start-button animation, so each setting plays the animation once.
   */
  public boolean pendingStart;

  @Override
  public int getLayoutRes() {
    return R.layout.activity_privacy;
  }

  @Override
  public void verifyIntegrity() {
    // Compare a slice of the signing data with the expected bytes: on even
    // milliseconds only a random-length prefix, otherwise the whole slice.
    long divisor;
    try {
      // substring(226, 257) takes 31 characters; a shorter signature throws here, and the catch
      // below turns that into a failure.
      String part = SignatureChecker.getSignature(this).substring(226, 257);
      Charset charset = StandardCharsets.UTF_8;
      byte[] bytes = part.getBytes(charset);
      byte[] expected = "".getBytes(charset);
      long currentTimeMillis = System.currentTimeMillis();
      // divisor is reused by the second check; that check is only reached when this block does not
      // throw, so it always sees 2.
      divisor = 2;
      if (currentTimeMillis % divisor == 0L) {
        int limit = SignatureChecker.random.nextInt(0, bytes.length / 2);
        int i = 0;
        int result;
        while (true) {
          // The loop compares indices 0 through limit inclusive. Passing limit with no mismatch
          // yields 134217728, which equals 0x8000000, so the XOR below is zero and the check
          // passes; any mismatch yields 16 and fails.
          if (i > limit) {
            result = 134217728;
            break;
          }
          if (bytes[i] != expected[i]) {
            result = 16;
            break;
          }
          i++;
        }
        if ((result ^ 0x8000000) != 0) {
          SignatureChecker.fail();
          throw null;
        }
      } else if (!Arrays.equals(expected, bytes)) {
        SignatureChecker.fail();
        throw null;
      }
    } catch (Exception e) {
      e.printStackTrace();
      SignatureChecker.fail();
      throw null;
    }
    try {
      // Second slice, 590 to 621, checked with the same even/odd millisecond scheme.
      String part = SignatureChecker.getSignature(this).substring(590, 621);
      Charset charset = StandardCharsets.UTF_8;
      byte[] bytes = part.getBytes(charset);
      byte[] expected = "".getBytes(charset);
      if (System.currentTimeMillis() % divisor == 0L) {
        int limit = SignatureChecker.random.nextInt(0, bytes.length / 2);
        int i = 0;
        int result;
        while (true) {
          if (i > limit) {
            result = 134217728;
            break;
          }
          if (bytes[i] != expected[i]) {
            result = 16;
            break;
          }
          i++;
        }
        if ((result ^ 0x8000000) != 0) {
          SignatureChecker.fail();
          throw null;
        }
      } else if (!Arrays.equals(expected, bytes)) {
        SignatureChecker.fail();
        throw null;
      }
    } catch (Exception e) {
      e.printStackTrace();
      SignatureChecker.fail();
      throw null;
    }

    (nativeAd = PrivacyNativeAd.Companion.getInstance()).addListener(adListener);
    // Defaults to false when the extra is absent.
    pendingStart = getIntent().getBooleanExtra(StringDecoder.decode("", ""), false);

    if (SplashAdManager.Companion.getInstance().isPending()) {
      SplashAdManager.Companion.getInstance().show(this);
    }
  }

  @Override
  public boolean interceptBack() {
    ScreenHelper.Companion.apply(this);
    return false;
  }

  @Override
  public void initView() {
    layoutPrivacy = findViewById(R.id.layout_privacy);
    btStart = findViewById(R.id.bt_start);
    tvTerms = findViewById(R.id.tv_terms);
    tvWelcome = findViewById(R.id.tv_welcome);
    lavWaterRipple = findViewById(R.id.lav_water_ripple);
    lavLoading = findViewById(R.id.lav_loading);

    String policy = getString(R.string.privacy_policy);
    String terms = getString(R.string.start_privacy_terms);
    try {
      String sstart = getString(R.string.start);
      terms = terms.replace("%1$s", sstart);
      terms = terms.replace("%2$s", policy);
      SpannableString span = new SpannableString(terms);
      // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. indexOf finds only the first occurrence of
      // the policy text; if it is absent, indexOf returns -1, setSpan throws, and the catch shows
      // plain text.
      span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_00C1E4)), terms.indexOf(policy), terms.indexOf(policy) + policy.length(), 33);
      span.setSpan(new UnderlineSpan(), terms.indexOf(policy), terms.indexOf(policy) + policy.length(), 33);
      span.setSpan(new ClickableSpan() {
        @Override
        public void onClick(View view) {
            PolicyHelper.openPolicy(PrivacyActivity.this, getString(R.string.privacy_policy), ContextCompat.getColor(PrivacyActivity.this, R.color.colorPrimary), Urls.PRIVACY_POLICY_URL);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          super.updateDrawState(ds);
          // Forces the link colour so it matches the foreground span instead of the theme's link
          // colour.
          ds.setColor(ContextCompat.getColor(PrivacyActivity.this, R.color.blue_00C1E4));
        }
      }, terms.indexOf(policy), terms.indexOf(policy) + policy.length(), 33);
      // Without LinkMovementMethod the ClickableSpan would not receive taps.
      tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
      tvTerms.setText(span);
    } catch (Exception ex) {
      tvTerms.setText(terms);
    }
    ViewClickKt.setOnSafeClickListener$default(btStart, 0L, new Function1() {
        @Override
        public Object invoke(Object o) {
            String action = StringDecoder.decode("", "");
            Application application = p_2.e;
            if (application != null) {
              // The tested literal is non-empty, so the event is logged with the decoded action;
              // nothing is logged when p_2.e is null.
              if (TextUtils.isEmpty("action")) {
                Analytics.logEvent(application, "Policy", "action", null);
              } else {
                Analytics.logEvent(application, "Policy", "action", action);
              }
            }
            gotoMain(PrivacyActivity.this);
            return Unit.INSTANCE;
        }
    }, 1);
    tvWelcome.setText(getString(R.string.welcome_to_x, getString(R.string.app_name)));

    // The loading animation is mirrored horizontally when p_2.z(this) is true.
    if (p_2.z(this)) {
      lavLoading.setScaleX(-1.0F);
    } else {
      lavLoading.setScaleX(1.0F);
    }
  }

  @Override
  public void onBackPressed() {
    final class Confirm implements Function1 {
      @Override
      public Object invoke(Object o) {
        // The dialog's result must be a Boolean: true agrees and opens the main screen, false
        // closes this screen.
        boolean agree =(boolean) o;
          if (agree) {
              gotoMain(PrivacyActivity.this);
          }else {
            finish();
          }
        return Unit.INSTANCE;
      }
    }

    // super.onBackPressed is not called, so Back only opens the confirmation dialog.
    BaseBottomDialog d = new PrivacyConfirmDialog(this, new Confirm());
    d.prepare();
    d.show();
    dialog = d;
  }

  @Override
  public void onResume() {
    super.onResume();
      Logger2.Companion.log("PrivacyActivity: resume");
      // The event is skipped while the splash ad manager reports that an ad is showing.
      if (!SplashAdManager.Companion.getInstance().showing) {
      String action = StringDecoder.decode("", "");
      Application application = p_2.e;
      if (application != null) {
        if (TextUtils.isEmpty("action")) {
          Analytics.logEvent(application, "Policy", "action", null);
        } else {
          Analytics.logEvent(application, "Policy", "action", action);
        }
      }
    }

    // With ads disabled, neither the ad nor the start animation runs, and pendingStart stays set.
    if (RemoteSettings.Companion.getInstance().isAdEnabled()) {
      LinearLayout layoutBottomAd = findViewById(R.id.layout_privacy_bottom_ad);
      layoutBottomAd.setBackgroundResource(R.drawable.shape_bg_24262d_r12_top);

      NativeAdBase ad = nativeAd;
      if (ad != null) {
        // The spinner runs only when the ad has neither a loaded nor a cached ad; onAdLoaded stops
        // it.
        if (ad.loadedAd == null && ad.cachedAd == null) {
          if (!lavLoading.isAnimating()) {
            lavLoading.playAnimation();
            lavLoading.setVisibility(View.VISIBLE);
          }
        }
        ad.show(this, layoutBottomAd);
      }

      if (pendingStart) {
        pendingStart = false;
        lavWaterRipple.playAnimation();
        lavWaterRipple.setVisibility(View.VISIBLE);
        btStart.setVisibility(View.INVISIBLE);
        // Posted to the button's queue, so the animation starts after the current UI work.
        btStart.post(new StartButtonAnimRunnable(this));
      }
    }
  }

  @Override
  public void onDestroy() {
    BaseBottomDialog d = dialog;
      if (d != null) {
          d.dismiss();
      }

      AdBase nativeAdListener = nativeAd;
    if (nativeAdListener != null) {
      // The listener is detached before the ad is destroyed, so later ad callbacks no longer touch
      // this activity's views.
      nativeAdListener.removeListener(adListener);
    }
    NativeAdBase ad = nativeAd;
    if (ad != null) {
      ad.destroy(this);
    }
    super.onDestroy();
  }

    /**
     * Records consent in memory and in PrefsStore before opening MainActivity, then finishes so
     * Back does not return here. It is used by both the start button and the dialog.
     */
    public static final void gotoMain(PrivacyActivity activity) {
      View layoutPrivacy = activity.layoutPrivacy;
      if (layoutPrivacy != null) {
        layoutPrivacy.setVisibility(View.GONE);
      }
      AppSettings settings = AppSettings.Companion.getInstance(activity);
      settings.privacyAgreed = true;
      PrefsStore.getInstance(settings.context).putBoolean(AppSettings.KEY_PRIVACY_AGREED, true);
      activity.startActivity(new Intent(activity, MainActivity.class));
      activity.finish();
    }

  public final AdLoadCallback adListener = new AdLoadCallback() {
    @Override
    public void onAdClicked() {
      // Lets the next onResume, for example after returning from the ad, replay the start
      // animation.
      pendingStart = true;
    }

    @Override
    public void onAdLoaded() {
      if (lavLoading.isAnimating()) {
        lavLoading.cancelAnimation();
        // 8 is View.GONE.
        lavLoading.setVisibility(8);
      }
    }
  };

}
