/*
 * Applies a value to one view by callIndicator: 0 sets the given Drawable as its background, and 1
 * and other values pass it to Ln.a and Ln.b.
 */
package theme

import android.graphics.drawable.Drawable
import android.view.View
import callback.ValueCallback
import com.inmobi.media.Ln
import com.inmobi.media.oi

class ViewCallback(val callIndicator: Int, val view: View): ValueCallback<Any?> {
    override fun invoke(p0: Any?): Any? = when(callIndicator) {
        0 -> {val drawable = p0 as Drawable
            view.background = drawable
            Unit
        }
        1 -> Ln.a(view, p0 as oi)
        else -> Ln.b(view, p0 as oi)
        
    }
}
