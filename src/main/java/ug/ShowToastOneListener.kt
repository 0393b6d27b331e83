package ug

import android.app.Activity
import android.view.View
import android.widget.Toast
import lanrilor.sound.loud.speaker.booster.R

// DebugUpgradeActivity: shows the update prompt's "up to date" toast.
class ShowToastOneListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        Toast.makeText(activity, R.string.appcs_61tlk, Toast.LENGTH_SHORT).show()
    }
}
