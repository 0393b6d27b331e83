/*
 * Edits the saved list of equalizer models. initView loads the models and selected index from the
 * shared EqDataManager and builds the band adapter. initData then themes the screen, wires the
 * back button, binds that adapter to a vertical RecyclerView and attaches touch gestures from
 * EqItemTouchCallback. initView must run first because initData reads the lateinit adapter. On
 * destroy the activity may log one pending analytics event, dismisses its dialogs and writes the
 * models back through EqDataManager, while showOperationToast shows a themed toast anchored at the
 * top.
 */
package lanrilor.sound.loud.speaker.booster.main.equalizer

import ads.util.AdUtils
import analytics.Analytics
import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.p_2
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.InputDialog
import app.dialog2.PermissionDialog
import app.equalizer.EqBandAdapter
import app.equalizer.EqDataManager
import app.equalizer.EqItemTouchCallback
import app.equalizer.EventListenerHolder
import app.library.CallbackHolder
import app.tasks.DispatchRunnable
import app.volume.ui.ClickHandler
import androidx.core.content.ContextCompat
import theme.ThemeConfigImpl.INSTANCE as DefaultThemeConfig
import theme.ThemeConfig
import ui.base.BaseActivity
import theme.ThemeConfigImpl
import lanrilor.sound.loud.speaker.booster.R
import com.bumptech.glide.d_2
import com.bumptech.glide.c_2

class EqEditActivity : BaseActivity(), ThemeConfig {

    lateinit var eqEditAdapter: EqBandAdapter
    lateinit var eqDataMg: EqDataManager
    lateinit var eqEditRecyclerView: RecyclerView
    /**
     * This is built at construction with a callback holding this activity, but it has no effect
     * until attachToRecyclerView in initData, which runs after the adapter is set.
     */
    val itemTouchHelper = ItemTouchHelper(EqItemTouchCallback(this))

    var operationDialog: PermissionDialog? = null
    var loadingDialog: InputDialog? = null

    /**
     * When true, onDestroy logs one more EQ_Edit event and clears the flag first, so the event is
     * sent at most once per time the flag is set.
     */
    var analyticsPending = false
    /**
     * This holds the last shown toast so that the next call can cancel it.
     */
    private var operationToast: Toast? = null

    override fun getLayoutRes(): Int = R.layout.activity_eq_edit

    override fun initView() {
        eqDataMg = EqDataManager.getInstance(this)
        val models = eqDataMg.equalizerModelList
        val selectedIndex = eqDataMg.selectedIndex
        // The adapter reports its events through this holder, which is given the activity itself.
        val eventListener = CallbackHolder(this as Any)

        eqEditAdapter = EqBandAdapter(this, models, selectedIndex, eventListener)

        val actionValue = d_2.n("", "")
        // The event is logged only when p_2.e is non-null, and otherwise nothing is sent.
        p_2.e?.let { Analytics.logEvent(it, "EQ_Edit", "action", actionValue) }
    }

    override fun initData() {
        val theme = ThemeConfigImpl.INSTANCE.getThemeTitle(this)

        // This is true only when the current theme title equals getThemeCost2(), and it is passed
        // to the status bar inset applied to R.id.mRoot.
        val hasBackground = theme == getThemeCost2()
        applyStatusBarInset(R.id.mRoot, hasBackground)

        findViewById<AppCompatImageView>(R.id.ivBack)?.let {
            AdUtils.setClickWithDelay(ClickHandler(this, 10), it)
        }

        eqEditRecyclerView = findViewById(R.id.eqEditRecyclerView)
        eqEditRecyclerView.layoutManager = LinearLayoutManager(this)
        eqEditRecyclerView.adapter = eqEditAdapter

        // Posting runs DispatchRunnable later on the main thread, after the layout manager and
        // adapter set above are in place.
        eqEditRecyclerView.post(DispatchRunnable(this, 11))

        itemTouchHelper.attachToRecyclerView(eqEditRecyclerView)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that it is active before any view is
        // inflated.
        setTheme(AdUtils.getThemeStyleResId(this))
        super.onCreate(savedInstanceState)

        // With this activity as lifecycle owner, the back callback is active only while the
        // activity is started and is removed on destroy.
        onBackPressedDispatcher.addCallback(this, EventListenerHolder(this, 0))
    }

    override fun onDestroy() {
        if (analyticsPending) {
            analyticsPending = false
            val actionValue = d_2.n("", "")
            p_2.e?.let { Analytics.logEvent(it, "EQ_Edit", "action", actionValue) }
        }
        operationDialog?.dismiss(); operationDialog = null
        // The wrapped dialog is dismissed and cleared before the holder itself is dropped.
        loadingDialog?.let {
            it.dialog?.dismiss()
            it.dialog = null
        }
        loadingDialog = null
        // Models are saved on every destroy, including configuration changes. This reads the
        // lateinit eqDataMg, so it throws if initView never ran.
        eqDataMg.saveModels(this)
        super.onDestroy()
    }

    fun showOperationToast(context: Context, message: String) {
        try {
            // Cancelling first means a quick second call replaces the earlier toast instead of
            // queueing behind it.
            operationToast?.cancel()

            val layoutToast = LayoutInflater.from(context).inflate(R.layout.layout_toast, null)

            val ivBackground = layoutToast.findViewById<View>(R.id.layout_background)
            ivBackground?.setBackgroundResource(AdUtils.resolveThemeAttrOrDefault(DefaultThemeConfig, context, R.attr.toastBackgroundDrawable, R.drawable.bg_toast))

            val point = layoutToast.findViewById<AppCompatImageView>(R.id.point)
            point?.visibility = View.VISIBLE


            val tvMessage = layoutToast.findViewById<TextView>(R.id.tv_message)
            tvMessage?.let { tv ->
                tv.maxWidth = (context.resources.displayMetrics.widthPixels * 0.698f).toInt()
                val textColor = AdUtils.resolveThemeAttrOrDefault(DefaultThemeConfig, context, R.attr.toast_textcolor, R.color.tool_normal_toast)
                tv.setTextColor(ContextCompat.getColor(context, textColor))
                tv.text = message
            }


            // The height comes from the platform status_bar_height dimen when it exists. Otherwise
            // 24dp is converted and rounded: at density 2.75 that is 24 × 2.75 + 0.5 = 66.5,
            // giving 66px.
            val statusHeightResId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusHeight = if (statusHeightResId > 0) {
                context.resources.getDimensionPixelSize(statusHeightResId)
            } else {
                (24f * context.resources.displayMetrics.density + 0.5).toInt()
            }
            // The toast sits below the status bar by the margin_40 amount as resolved through
            // c_2.r.
            val verticalOffset = c_2.r(R.dimen.margin_40, context) + statusHeight

            val toast = Toast(context)
            toast.setView(layoutToast)
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(Gravity.TOP, 0, verticalOffset)
            toast.show()
            operationToast = toast
        } catch (e: Exception) {
            AdUtils.logError("showOperationToast", e)
        }
    }

    companion object {
        @JvmField
        val defaultMode = 0
    }
}
