/*
 * Base for the app's screens: it runs a fixed sequence of creation hooks, tracks whether the
 * screen is resumed, lets subclasses consume back presses and hides the navigation bar again
 * whenever the window regains focus. It also acts as a main-thread coroutine scope that is
 * cancelled in onDestroy, so coroutines launched from a screen stop with it.
 */
package ui.base

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.p_2
import android.view.View
import android.view.WindowInsets
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import analytics.Analytics

abstract class BaseActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    var enabled = true
    open var resumed = false
    val isForeground: Boolean
        get() = resumed

    /**
     * Final, so every subclass has its base context passed through p_2.P.
     */
    final override fun attachBaseContext(newBase: android.content.Context) {
        super.attachBaseContext(p_2.P(newBase))
        p_2.P(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If a subclass returns an activity here, that activity is finished and no content is set
        // and no further hooks run.
        getRedirectActivity()?.let {
            it.finish()
            return
        }
        // A view built in code takes precedence over getLayoutRes. The content is set before
        // initView so that lookups by id find the views.
        val createdView = createContentView()
        if (createdView != null) setContentView(createdView) else setContentView(getLayoutRes())
        Analytics.hideNavigationBar(window)
        verifyIntegrity()
        initView()
        initData()
        initRemoteConfig()
        registerAdHelper()
    }

    // Pads the given view by the status bar height
    fun applyStatusBarInset(targetId: Int, reserve: Boolean) {
        Analytics.setupStatusBar(window, reserve)
        findViewById<View>(targetId)?.let { targetView ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30 and later, the top padding comes from the status bar insets each time
                // insets are dispatched.
                ViewCompat.setOnApplyWindowInsetsListener(targetView) { v, insets ->
                    val statusBarInset = v.rootWindowInsets.getInsets(WindowInsets.Type.statusBars()).top
                    v.setPadding(0, statusBarInset, 0, 0)
                    insets
                }
            } else {
                val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
                // Falls back to 24dp when the system dimen is missing: density 3 gives 72.5,
                // truncated to 72 px.
                val statusBarHeight = if (resourceId > 0) {
                    resources.getDimensionPixelSize(resourceId)
                } else {
                    (resources.displayMetrics.density * 24 + 0.5).toInt()
                }
                targetView.setPadding(0, statusBarHeight, 0, 0)
            }
        }
    }

    protected open fun createContentView(): View? {
        return null
    }

    protected open fun getRedirectActivity(): Activity? {
        return null
    }

    @LayoutRes
    protected abstract fun getLayoutRes(): Int

    abstract fun initView()

    protected open fun initData() {
    }

    // Hooks some screens override
    protected open fun verifyIntegrity() {
    }

    protected open fun initRemoteConfig() {
    }

    protected open fun registerAdHelper() {
    }

    // True when the screen consumed the back press
    protected open fun interceptBack(): Boolean {
        return false
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!interceptBack()) super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    override fun onPause() {
        // resumed, and with it isForeground, becomes false before the framework pause runs and
        // true before the framework resume runs.
        this.resumed = false
        super.onPause()
    }

    override fun onResume() {
        this.resumed = true
        super.onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            Analytics.hideNavigationBar(window)
        }
    }
}
