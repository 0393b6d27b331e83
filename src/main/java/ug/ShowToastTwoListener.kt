package ug

import android.app.Activity
import android.view.View
import android.widget.Toast
import lanrilor.sound.loud.speaker.booster.R

// DebugUpgradeActivity: shows the update prompt's "new version" toast.
class ShowToastTwoListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        Toast.makeText(activity, R.string.appcs_gd9uo, Toast.LENGTH_SHORT).show()
    }
}
