/*
 * Debug screen for upgrade features. onCreate inflates a layout and sets three toggles from the
 * settings that UpgradeHolder.Companion.get returns for upgrade, entrance and notification,
 * attaching a listener to each toggle. It then gives seven buttons listeners that each receive the
 * activity: one shows an upgrade notification, four show dialogs A1 to A3 and B, and two show
 * toasts. attachBaseContext first passes the base context through LocaleContextWrapper.
 */
package lanrilor.sound.loud.speaker.booster.upgradelib.encrypt;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import cf.LocaleContextWrapper;

import ic.UpgradeDialogClickListener;

import ug.ShowDialogA2Listener;
import ug.ShowDialogA3Listener;
import ug.ShowDialogBListener;
import ug.ShowNotificationListener;
import ug.ShowToastOneListener;
import ug.ShowToastTwoListener;
import ug.UpgradeEntranceToggleListener;
import ug.UpgradeNotificationToggleListener;
import ug.UpgradeToggleListener;

import lanrilor.sound.loud.speaker.booster.R;

/**
 * 调试界面：升级开关及升级通知、弹窗、Toast 的展示入口
 */
public final class DebugUpgradeActivity extends AppCompatActivity {
    /**
     * Assigned in a static block rather than inline, so it is not a compile-time constant and
     * other classes read its value at run time instead of inlining 0.
     */
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.activity_debug_upgrade);
        ToggleButton tbUpgrade = (ToggleButton) findViewById(R.id.tb_upgrade);
        UpgradeHolder.Companion settings = UpgradeHolder.Companion;

        // The checked state is set before the listener is attached, so restoring the stored value
        // does not invoke the listener.
        tbUpgrade.setChecked(settings.get(this).isUpgradeEnabled());
        tbUpgrade.setOnCheckedChangeListener(new UpgradeToggleListener(this));


        ToggleButton tbUpgradeEntrance = (ToggleButton) findViewById(R.id.tb_upgrade_entrance);
        tbUpgradeEntrance.setChecked(settings.get(this).isEntranceEnabled());
        tbUpgradeEntrance.setOnCheckedChangeListener(new UpgradeEntranceToggleListener(this));

        ToggleButton tbUpgradeNotification = (ToggleButton) findViewById(R.id.tb_upgrade_notification);
        tbUpgradeNotification.setChecked(settings.get(this).isNotificationEnabled());
        tbUpgradeNotification.setOnCheckedChangeListener(new UpgradeNotificationToggleListener(this));
        ((Button) findViewById(R.id.show_upgrade_notification)).setOnClickListener(new ShowNotificationListener(this));
        ((Button) findViewById(R.id.show_upgrade_dialog_a1)).setOnClickListener(new UpgradeDialogClickListener(this, 1));
        ((Button) findViewById(R.id.show_upgrade_dialog_a2)).setOnClickListener(new ShowDialogA2Listener(this));
        ((Button) findViewById(R.id.show_upgrade_dialog_a3)).setOnClickListener(new ShowDialogA3Listener(this));
        ((Button) findViewById(R.id.show_upgrade_dialog_b)).setOnClickListener(new ShowDialogBListener(this));
        ((Button) findViewById(R.id.show_upgrade_toast_1)).setOnClickListener(new ShowToastOneListener(this));
        ((Button) findViewById(R.id.show_upgrade_toast_2)).setOnClickListener(new ShowToastTwoListener(this));
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The wrapped context becomes the activity's base context, through which its resources are
        // resolved, so it is handed to super here before onCreate runs.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
        LocaleContextWrapper.wrap(this);
    }
}
