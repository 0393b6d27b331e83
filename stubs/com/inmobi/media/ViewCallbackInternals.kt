// Stand-in for InMobi SDK internals (com.inmobi.media classes under their shrunk names) that the
// InMobi kinds 1 and 2 of theme.ViewCallback name. Ads never fill, so these jobs are never run;
// each entry point only records that it was called.
package com.inmobi.media

import android.util.Log
import android.view.View

class Ln {
    companion object {
        @JvmStatic fun a(view: View, item: oi): Any { Log.d("InMobiStub", "Ln.a $view"); return Unit }
        @JvmStatic fun b(view: View, item: oi): Any { Log.d("InMobiStub", "Ln.b $view"); return Unit }
    }
}
