/*
 * Settings screen for choosing a music player app, the vibrate mode and the language, toggling the
 * music spectrum, and reaching feedback, rating and the privacy policy. initView binds the views,
 * fills their values from MusicSettings and Preferences, then attaches the click handlers. The
 * spectrum switch depends on the whole permission list: while any permission is missing, a
 * tappable row asks for them, and onRequestPermissionsResult re-checks the list and restores the
 * switch. Choosing a player in showMusicPlayerDialog stores its package and icon, then prompts for
 * notification listener access if this app lacks it.
 */
package lanrilor.sound.loud.speaker.booster.setting;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.data.MusicSettings;
import activitytracker.ActivityTracker;
import app.permission.PermissionDialogs;
import app.player.MusicAppAdapter;
import app.player.MusicPlayerDialog;
import app.player.NotificationAccessDialog;
import app.player.PlayerDialogs;
import app.setting.InstallMusicPlayer;
import app.setting.InstallMusicPlayerDismiss;
import app.setting.RequestSpectrumPermission;
import app.setting.SaveVibrateSetting;
import app.setting.SelectLanguage;
import app.setting.SpectrumPermissionDismiss;
import app.setting.dialog.LanguageDialog;
import app.setting.dialog.VibrateSettingDialog;
import app.util.PermissionUtils;
import app.util.page.PageHelper;
import common.data.LanguageHelper;
import common.data.PermissionList;
import common.data.Preferences;
import ui.base.BaseActivity;
import ui.base.BaseBottomDialog;

import j.c.a.h_2;
import j.c.a.m.v.k_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import kit.ext.Extensions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import sdk.event.EventTracker;

import lanrilor.sound.loud.speaker.booster.R;

public final class SettingsActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Looked up once in initView and used afterwards by the click handlers,
     * onRequestPermissionsResult and showMusicPlayerDialog.
     */
    public AppCompatImageView ivMusicPlayer;
    public AppCompatTextView tvVibrateSetting;
    public SwitchCompat swMusicSpectrum;
    public View viewMusicPlayer;
    public View viewVibrateSetting;
    /**
     * Row shown only while some permission in PermissionList.PERMISSIONS is missing; it receives
     * the taps that request them.
     */
    public View viewMusicSpectrum;
    public AppCompatTextView tvVersion;
    public View viewLan;
    public AppCompatTextView tvLanguageValue;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_settings;
    }

    @Override
    public void initData() {
        ActivityTracker.getInstance().add(this);
        EventTracker.logEvent(EventTracker.INSTANCE, "Screen_PV", "Setting", 0L, 4);
    }

    @Override
    public void initView() {
        // music player apps icon
        View findViewById = findViewById(R.id.view_music_player);
        // Each lookup is cast to the widget type the layout is expected to hold; a different type
        // in activity_settings fails here with ClassCastException.
        this.viewMusicPlayer = findViewById;
        View findViewById2 = findViewById(R.id.view_music_player_icon);
        this.ivMusicPlayer = (AppCompatImageView) findViewById2;
        View findViewById3 = findViewById(R.id.view_vibrate_setting);
        this.viewVibrateSetting = findViewById3;
        View findViewById4 = findViewById(R.id.tv_vibrate_setting_value);
        this.tvVibrateSetting = (AppCompatTextView) findViewById4;
        View findViewById5 = findViewById(R.id.rb_music_spectrum);
        this.swMusicSpectrum = (SwitchCompat) findViewById5;
        View findViewById6 = findViewById(R.id.view_click_music_spectrum);
        this.viewMusicSpectrum = findViewById6;
        View findViewById7 = findViewById(R.id.tv_version);
        this.tvVersion = (AppCompatTextView) findViewById7;

        View findViewById8 = findViewById(R.id.view_language);
        this.viewLan = findViewById8;

        View findViewById9 = findViewById(R.id.tv_language_value);
        AppCompatTextView tvValue = (AppCompatTextView) findViewById9;
        this.tvLanguageValue = tvValue;
        // no saved language code means the system language is used
        tvValue.setText(Preferences.Companion.getInstance(this).getString("ps_lc", "").length() == 0
                ? getText(R.string.system) : LanguageHelper.getLanguage(this).name);


        TextView textView = this.tvVersion;

        // The version label is versionName followed by the optional "version" entry from
        // assets/config.properties, e.g. versionName 2.1 and version .7 give 2.1.7. Any failure,
        // including a missing asset, leaves str empty, so the label shows the format with no
        // version.
        String str = "";
        try {
            Properties p = new Properties();
            AssetManager assets = getAssets();
            try (InputStream in = assets.open("config.properties")) {
                p.load(in);
            }
            PackageInfo packageInfo2 = getPackageManager().getPackageInfo(getPackageName(), 0);
            str = packageInfo2.versionName + (p.containsKey("version") ? p.getProperty("version") : "");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        textView.setText(getString(R.string.version, str));
        TextView textView2 = this.tvVibrateSetting;
        textView2.setText(MusicSettings.Companion.getInstance(this).getVibrateMode().getTitle(this));
        SwitchCompat switchCompat = this.swMusicSpectrum;
        // These setChecked calls run before the change listener is attached below, so they write
        // nothing back to preferences.
        switchCompat.setChecked(MusicSettings.Companion.getInstance(this).isMusicSpectrumEnabled());
        // An empty permission list counts as granted. checkSelfPermission returns 0
        // (PERMISSION_GRANTED) for a held permission, so any other value ends the scan.
        boolean granted = true;
        for (String permission : PermissionList.PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != 0) {
                granted = false;
                break;
            }
        }
        // With everything granted, the tap row is hidden and the switch shows the stored
        // preference; otherwise the switch is forced off whatever the stored value is.
        if (granted) {
            View view = this.viewMusicSpectrum;
            view.setVisibility(View.GONE);
            SwitchCompat switchCompat2 = this.swMusicSpectrum;
            switchCompat2.setChecked(MusicSettings.Companion.getInstance(this).isMusicSpectrumEnabled());
        } else {
            View view2 = this.viewMusicSpectrum;
            view2.setVisibility(View.VISIBLE);
            View view3 = this.viewMusicSpectrum;

            // asks for the missing permissions when the spectrum row is tapped
            final class MusicSpectrumClick extends Lambda implements Function1<View, Unit> {
                MusicSpectrumClick() {
                    super(1);
                }

                @Override
                public Unit invoke(View it) {
                    SettingsActivity activity = SettingsActivity.this;
                    // Re-checked on every tap rather than reusing the result from initView; when
                    // all permissions are held, the tap does nothing.
                    boolean allGranted = true;
                    for (String permission : PermissionList.PERMISSIONS) {
                        if (ContextCompat.checkSelfPermission(activity, permission) != 0) {
                            allGranted = false;
                            break;
                        }
                    }
                    if (!allGranted) {
                        // The callback receives this click object, not the activity, because this
                        // inside the local class refers to MusicSpectrumClick.
                        PermissionDialogs.create(SettingsActivity.this, new RequestSpectrumPermission(this),
                                SpectrumPermissionDismiss.INSTANCE).show();
                    }
                    return Unit.INSTANCE;
                }
            }
            Extensions.setOnSafeClickListener(view3, 0L, new MusicSpectrumClick(), 1);
            SwitchCompat switchCompat3 = this.swMusicSpectrum;
            switchCompat3.setChecked(false);
        }
        SwitchCompat switchCompat4 = this.swMusicSpectrum;
        // From here on every change of the switch, including the one made in
        // onRequestPermissionsResult, updates MusicSettings in memory and persists the value under
        // "pi_ms".
        switchCompat4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                MusicSettings settings = MusicSettings.Companion.getInstance(SettingsActivity.this);
                settings.musicSpectrumEnabled = z;
                Preferences.putBoolean(Preferences.Companion.getInstance(settings.context), "pi_ms", z, false, 4);
            }
        });
        ((h_2) ((h_2) j.c.a.b_2.e(this).j(Extensions.getMusicPlayerIconPath(this)).l(true)).d(k_2.a_4))
                .v(this.ivMusicPlayer);
        View view4 = this.viewMusicPlayer;

        final class MusicPlayerClick extends Lambda implements Function1<View, Unit> {
            MusicPlayerClick() {
                super(1);
            }

            @Override
            public Unit invoke(View it) {
                SettingsActivity activity = SettingsActivity.this;
                // An empty stored package means no player has been chosen yet; only then is the
                // fixed player package looked up among the installed ones.
                if (MusicSettings.Companion.getInstance(activity).getMusicPlayerPackage().length() == 0) {
                    boolean installed = false;
                    try {
                        // 8192: also list packages that were uninstalled but kept their data
                        List<PackageInfo> installedPackages = activity.getPackageManager()
                                .getInstalledPackages(8192);
                        for (PackageInfo info : installedPackages) {
                            String packageName = info.packageName;
                            // A match needs a non-empty name equal to one fixed package name, and
                            // the first match stops the scan.
                            if (packageName != null && packageName.length() != 0
                                    && "musicplayer.musicapps.music.mp3player".equals(info.packageName)) {
                                installed = true;
                                break;
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // If the package is not found, or the package list could not be read and
                    // installed stayed false, the install prompt is shown; otherwise the chooser
                    // opens.
                    if (!installed) {
                        PlayerDialogs.create(activity, new InstallMusicPlayer(activity),
                                InstallMusicPlayerDismiss.INSTANCE).show();
                    } else {
                        activity.showMusicPlayerDialog();
                    }
                } else {
                    // With a player already stored, the chooser opens directly without any package
                    // scan.
                    activity.showMusicPlayerDialog();
                }
                return Unit.INSTANCE;
            }
        }
        Extensions.setOnSafeClickListener(view4, 0L, new MusicPlayerClick(), 1);

        final class VibrateSettingClick extends Lambda implements Function1<View, Unit> {
            VibrateSettingClick() {
                super(1);
            }

            @Override
            public Unit invoke(View it) {
                SettingsActivity activity = SettingsActivity.this;
                // SaveVibrateSetting receives this click object, not the activity. initDialog runs
                // before show, the order used for every BaseBottomDialog in this class.
                BaseBottomDialog dialog = new VibrateSettingDialog(activity, new SaveVibrateSetting(this));
                dialog.initDialog();
                dialog.show();
                return Unit.INSTANCE;
            }
        }
        Extensions.setOnSafeClickListener(this.viewVibrateSetting, 0L, new VibrateSettingClick(), 1);
        // ClickAction types 0 and 1 serve the back icon and the feedback row; types 2 and 3 below
        // serve rating and the privacy policy.
        Extensions.setOnSafeClickListener(findViewById(R.id.iv_back), 0L, new ClickAction(0, this), 1);
        Extensions.setOnSafeClickListener(findViewById(R.id.view_feedback), 0L, new ClickAction(1, this), 1);
        View view5 = this.viewLan;

        final class LanguageClick extends Lambda implements Function1<View, Unit> {
            LanguageClick() {
                super(1);
            }

            @Override
            public Unit invoke(View it) {
                SettingsActivity activity = SettingsActivity.this;
                // SelectLanguage likewise receives the click object rather than the activity.
                BaseBottomDialog dialog = new LanguageDialog(activity, new SelectLanguage(this));
                dialog.initDialog();
                dialog.show();
                return Unit.INSTANCE;
            }
        }
        Extensions.setOnSafeClickListener(view5, 0L, new LanguageClick(), 1);
        Extensions.setOnSafeClickListener(findViewById(R.id.view_rate_us), 0L, new ClickAction(2, this), 1);
        Extensions.setOnSafeClickListener(findViewById(R.id.view_privacy_policy), 0L, new ClickAction(3, this), 1);
        PageHelper.INSTANCE.attach(this);
    }

    @Override
    public void onBackPressed() {
        // -1 is RESULT_OK, and it must be set before super.onBackPressed finishes the activity.
        // The back icon also arrives here through ClickAction type 0.
        setResult(-1);
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(requestCode, strArr, iArr);
        // The request code and result arrays are ignored and the whole list is re-checked
        // directly; if anything is still missing, the tap row and the unchecked switch stay as
        // they are.
        boolean granted = true;
        for (String permission : PermissionList.PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != 0) {
                granted = false;
                break;
            }
        }
        if (granted) {
            // If the state changes, setChecked fires the listener from initView, which writes the
            // same stored value back under "pi_ms".
            SwitchCompat switchCompat = this.swMusicSpectrum;
            switchCompat.setChecked(MusicSettings.Companion.getInstance(this).isMusicSpectrumEnabled());
            View view = this.viewMusicSpectrum;
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the player chooser; the music player row handler calls it when a player is already
     * stored or the fixed package is installed.
     */
    public final void showMusicPlayerDialog() {
        MusicAppAdapter.OnMusicAppSelectedListener listener = new MusicAppAdapter.OnMusicAppSelectedListener() {
            @Override
            public final void onMusicAppSelected(MusicAppAdapter.MusicAppData musicAppData) {
                EventTracker.logEvent(EventTracker.INSTANCE, "Setting", "Player", 0L, 4);
                MusicSettings settings = MusicSettings.Companion.getInstance(SettingsActivity.this);
                String packageName = musicAppData.packageName;
                // A null package name throws here, before anything is stored or the icon file is
                // written.
                Objects.requireNonNull(packageName);
                settings.setMusicPlayerPackage(packageName);
                // store the chosen player's icon so it can be shown on the settings row
                // Opening the stream creates or empties the icon file before the drawable is
                // checked. With no usable bitmap the file is only marked for deletion on exit.
                // The row icon is reloaded from this path whatever the outcome.
                try (FileOutputStream stream = new FileOutputStream(
                        Extensions.getMusicPlayerIconPath(SettingsActivity.this))) {
                    Drawable icon = musicAppData.icon;
                    Bitmap bitmap;
                    // A null result from toBitmap takes the same path as a missing icon.
                    if (icon != null && (bitmap = Extensions.toBitmap(icon)) != null) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    } else {
                        new File(Extensions.getMusicPlayerIconPath(SettingsActivity.this)).deleteOnExit();
                    }
                    stream.close();
                } catch (Exception e) {
                    // Write errors are only printed, and the selected package has already been
                    // saved by then.
                    e.printStackTrace();
                } finally {
                    ((h_2) ((h_2) j.c.a.b_2.e(SettingsActivity.this)
                            .j(Extensions.getMusicPlayerIconPath(SettingsActivity.this)).l(true)).d(k_2.a_4))
                            .v(SettingsActivity.this.ivMusicPlayer);
                }
                Context context = SettingsActivity.this;
                // packages that currently have notification listener access
                String string = Settings.Secure.getString(context.getContentResolver(),
                        "enabled_notification_listeners");
                // Entries are flattened component names joined by ':', e.g. "a.b/a.b.L:c.d/c.d.S"
                // gives {a.b, c.d}. A split with -1 keeps empty pieces, and unflattenFromString
                // returns null for entries without '/', so those are skipped. A null setting
                // leaves the set empty.
                Set<String> enabledPackages = new HashSet<>();
                if (string != null) {
                    for (String s : string.split(":", -1)) {
                        ComponentName name = ComponentName.unflattenFromString(s);
                        if (name != null) {
                            enabledPackages.add(name.getPackageName());
                        }
                    }
                }
                // Without access for this app's own package, the access dialog appears after every
                // selection; with access, choosing a player ends here.
                if (!enabledPackages.contains(context.getPackageName())) {
                    SettingsActivity activity = SettingsActivity.this;

                    final class OpenNotificationSettings extends Lambda implements Function0<Unit> {
                        OpenNotificationSettings() {
                            super(0);
                        }

                        @Override
                        public Unit invoke() {
                            PermissionUtils.openNotificationListenerSettings(SettingsActivity.this);
                            return Unit.INSTANCE;
                        }
                    }
                    BaseBottomDialog dialog = new NotificationAccessDialog(activity, new OpenNotificationSettings(),
                            SilentDismissListener.INSTANCE);
                    dialog.initDialog();
                    dialog.show();
                }
            }
        };
        // EmptyDismissListener does nothing on dismissal; the stored player changes only through
        // the listener above.
        BaseBottomDialog dialog = new MusicPlayerDialog(this, listener, EmptyDismissListener.INSTANCE);
        dialog.initDialog();
        dialog.show();
    }


}
