// Stand-in for a material-components internal under its shrunk name (an animation delegate whose
// view, [d], fades) that ProgressUpdateListener's last kind names; the app never posts that kind.
package Y4

import android.view.View

class i_2(@JvmField val d: View)
