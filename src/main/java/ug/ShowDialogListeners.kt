package ug

import android.app.Activity
import ic.UpgradeDialogClickListener

// DebugUpgradeActivity: the buttons that show the update prompt in its other looks.

/** Button: the update prompt, group A look 2. */
class ShowDialogA2Listener(activity: Activity) : UpgradeDialogClickListener(activity, 2)

/** Button: the update prompt, group A look 3. */
class ShowDialogA3Listener(activity: Activity) : UpgradeDialogClickListener(activity, 3)

/** Button: the update prompt of group B. */
class ShowDialogBListener(activity: Activity) : UpgradeDialogClickListener(activity, 1, "B")
