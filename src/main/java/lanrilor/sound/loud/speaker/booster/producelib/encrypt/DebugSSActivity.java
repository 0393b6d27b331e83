/*
 * Debug screen that binds three toggle buttons to flags kept by the DebugFlags singleton. Each
 * toggle reports its changes through its own listener class.
 */
package lanrilor.sound.loud.speaker.booster.producelib.encrypt;

import android.os.Bundle;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import debugui.DebugSsToggleListener;
import debugui.MainUpgradeToggleListener;
import debugui.SettingUpgradeToggleListener;

import lanrilor.sound.loud.speaker.booster.R;

public final class DebugSSActivity extends AppCompatActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_debug_ss);

    ToggleButton tb = findViewById(R.id.tb_debug_ss);
    // The SS flag is reset every time this screen is created, so its toggle always starts
    // unchecked rather than showing a stored value like the two upgrade toggles do.
    DebugFlags.Companion.getInstance(this).resetDebugSs();
    tb.setChecked(false);
    tb.setOnCheckedChangeListener(new DebugSsToggleListener(this));

    ToggleButton tbDisableMainUpgrade = findViewById(R.id.tb_debug_upgragde_main);
    // The checked state is set before the listener is attached, so restoring the stored value does
    // not fire the listener.
    tbDisableMainUpgrade.setChecked(DebugFlags.Companion.getInstance(this).isMainUpgradeDebug());
    tbDisableMainUpgrade.setOnCheckedChangeListener(new MainUpgradeToggleListener(this));

    ToggleButton tbDisableSettingUpgrade = findViewById(R.id.tb_debug_upgrade_setting);
    tbDisableSettingUpgrade.setChecked(DebugFlags.Companion.getInstance(this).isSettingUpgradeDebug());
    tbDisableSettingUpgrade.setOnCheckedChangeListener(new SettingUpgradeToggleListener(this));
  }
}
