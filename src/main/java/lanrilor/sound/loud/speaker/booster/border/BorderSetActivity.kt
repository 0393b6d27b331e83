/*
 * Screen for setting up an edge-lighting border: the screen shape, colors, themes and
 * shape-specific parameters, all read from and written to SettingsStore. initData takes a snapshot
 * of every stored border setting into fields. initView builds the option views and the recycler
 * lists from those fields, then inflates an extra parameter panel chosen by the stored shape, so
 * initData must have run first. onDestroy compares the snapshot with the store and logs one
 * EdgeLighting event per changed group. onResume and onActivityResult check the overlay-draw
 * permission and keep the fourth option and the stored flagTwo in step with it, while onPause and
 * onResume toggle isBorderSetVisible in the store.
 */
package lanrilor.sound.loud.speaker.booster.border

import app.dialog3.MultiTypeListAdapter
import app.dialog3.ThemeDialog
import app.permission.PrefsStore
import app.session2.DelegatingListener
import app.settings3.SettingsStore
import app.marquee.BorderConfig
import app.marquee.MarqueeManager
import ads.util.AdUtils
import borderset.BorderItemCallback
import border.settings.BorderSetActions
import border.settings.BorderTypeListener
import border.settings.ColorAdapter
import border.settings.ColorAdapter2
import border.settings.GridSpacingDecoration
import border.settings.NotchTypeAdapter
import callback.CallbackHolder
import callback.OverlayActivity
import theme.ThemeConfig
import ui.base.BaseActivity
import analytics.Analytics
import analytics.AnalyticsContainer
import app.language.AppLanguage
import rocker.AngleChangeHandler
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.borderlighting.view.BorderLightView
import lanrilor.sound.loud.speaker.booster.borderlighting.view.MyRockerView

import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.provider.Settings
import android.support.v4.media.session.p_2
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.c_2

class BorderSetActivity : BaseActivity(), ThemeConfig, OverlayActivity {
    var firstOption: AppCompatImageView? = null

    var secondOption: AppCompatImageView? = null

    var thirdOption: AppCompatImageView? = null

    /**
     * Shown only when the light flag is off, and secondOption only when it is on, so initView
     * shows exactly one of the two.
     */
    var noneOption: View? = null

    var fourthOption: AppCompatImageView? = null

    var borderList: RecyclerView? = null

    var borderAdapter: MultiTypeListAdapter? = null

    var colorList: RecyclerView? = null

    var colorAdapter: ColorAdapter2? = null

    var toggleView: AppCompatImageView? = null

    var gridList: RecyclerView? = null

    var gridAdapter: ColorAdapter? = null

    var paletteList: RecyclerView? = null

    var paletteAdapter: NotchTypeAdapter? = null

    var container: LinearLayout? = null

    /**
     * Defaults to "full" until initData replaces it with the stored title. initView uses it to
     * pick the extra parameter panel, and "full" or any unknown value adds none.
     */
    var shape: String = "full"

    /**
     * True when the stored theme id equals the value computed in initView. It sets the toggle's
     * selected state and the color adapter's selection.
     */
    var isCustomMode: Boolean = false

    /**
     * Copied from the store's isFlagOne in initData. It decides which of secondOption and
     * noneOption is visible and whether thirdOption is selected.
     */
    var isLightOn: Boolean = false

    /**
     * Dismissed and set to null in onDestroy, so no dialog is left attached to a destroyed
     * activity.
     */
    var progressDialog: ThemeDialog? = null

    /**
     * Built in initData after shape has been read, so it receives the stored shape and not the
     * "full" default.
     */
    var permissionHelper: BorderConfig? = null

    var themeAdapter: MultiTypeListAdapter? = null

    /**
     * Snapshot fields filled in initData and compared with the store in onDestroy. The names do
     * not line up with the store getters one to one: savedEdgeWidth holds sizeB and savedEdgeSpeed
     * holds sizeA.
     */
    var savedEdgeWidth: Int = 0
    var savedEdgeSpeed: Int = 0
    var savedRadius: Int = 0
    var savedOffset: Int = 0
    /**
     * Stored selectedNameValue when the screen opened. A change in it produces its own event in
     * onDestroy.
     */
    var themeId: String = ""
    var savedLeft = 0
    var savedTop = 0
    var savedRight = 0
    var savedBottom = 0
    var savedAlpha = 0
    /**
     * Stored label, compared as a string in onDestroy together with the other appearance values.
     */
    var colorValue = ""
    var savedStrokeWidth = 0
    var savedGlowSize = 0
    var savedGlowAlpha = 0
    var savedDashLength = 0
    var savedDashGap = 0
    var savedSpeed = 0
    var savedCorner = 0
    /**
     * startOffset holds scaleA and paddingA as x and y, and endOffset holds scaleB and paddingB.
     * onDestroy compares them with exact float equality.
     */
    var startOffset = PointF(0f, 0f)
    var endOffset = PointF(0f, 0f)

    override fun getLayoutRes(): Int {
        return R.layout.activity_set_border1
    }

    override fun initData() {
        val action = com.bumptech.glide.d_2.n("", "")
        // The event is logged only when p_2.e is non-null. Otherwise nothing is recorded.
        p_2.e?.let { Analytics.logEvent(it, "Screen_PV", "action", action) }
        // One-time flag reset, persisted through the preferences store
        if (SettingsStore.sharedLookup.s(this).needsFlagReset()) {
            // The in-memory field and the persisted preference are written together for each flag.
            // cachedFlagEnabled and prefEnabled both go false, then resetDoneFlag and
            // KEY_RESET_DONE both go true.
            val settings = SettingsStore.sharedLookup.s(this)
            settings.cachedFlagEnabled = false
            PrefsStore.get(settings.appContext).putBoolean(SettingsStore.prefEnabled, false)
            val settings2 = SettingsStore.sharedLookup.s(this)
            settings2.resetDoneFlag = true
            PrefsStore.get(settings2.appContext).putBoolean(SettingsStore.KEY_RESET_DONE, true)
        }
        isLightOn = SettingsStore.sharedLookup.s(this).isFlagOne
        this.shape = SettingsStore.sharedLookup.s(this).title
        this.permissionHelper =
            BorderConfig(this, this.shape)
        // From here on, each read copies one stored value into its snapshot field. Each getter is
        // read again later in onDestroy.
        this.savedEdgeSpeed = SettingsStore.sharedLookup.s(this).sizeA
        this.savedEdgeWidth = SettingsStore.sharedLookup.s(this).sizeB
        this.savedRadius = SettingsStore.sharedLookup.s(this).sizeC
        this.savedOffset = SettingsStore.sharedLookup.s(this).sizeD
        this.themeId = SettingsStore.sharedLookup.s(this).selectedNameValue
        this.savedLeft = SettingsStore.sharedLookup.s(this).sizeE
        this.savedTop = SettingsStore.sharedLookup.s(this).sizeF
        this.savedRight = SettingsStore.sharedLookup.s(this).sizeG
        this.savedBottom = SettingsStore.sharedLookup.s(this).sizeH
        this.savedAlpha = SettingsStore.sharedLookup.s(this).sizeI
        this.colorValue = SettingsStore.sharedLookup.s(this).label
        this.savedStrokeWidth = SettingsStore.sharedLookup.s(this).heightLimit
        this.savedGlowSize = SettingsStore.sharedLookup.s(this).sizeO
        this.savedGlowAlpha = SettingsStore.sharedLookup.s(this).sizeN
        this.savedDashLength = SettingsStore.sharedLookup.s(this).sizeJ
        this.savedDashGap = SettingsStore.sharedLookup.s(this).sizeK
        this.savedSpeed = SettingsStore.sharedLookup.s(this).sizeL
        this.savedCorner = SettingsStore.sharedLookup.s(this).sizeM
        this.startOffset = PointF(
            SettingsStore.sharedLookup.s(this).scaleA,
            SettingsStore.sharedLookup.s(this).paddingA
        )
        this.endOffset = PointF(
            SettingsStore.sharedLookup.s(this).scaleB,
            SettingsStore.sharedLookup.s(this).paddingB
        )
    }

    override fun initView() {
        this.firstOption = findViewById<AppCompatImageView>(R.id.iv_full_select_one)
        this.secondOption = findViewById<AppCompatImageView>(R.id.iv_notch_select_one)
        this.thirdOption = findViewById<AppCompatImageView>(R.id.iv_actideto_select_one)
        this.noneOption = findViewById<View>(R.id.iv_none_of)
        this.fourthOption = findViewById<AppCompatImageView>(R.id.iv_actideto_select_three)

        // The hint gets two lines when the resolved app language is PL and one line otherwise.
        findViewById<AppCompatTextView>(R.id.tv_select_hint)?.maxLines =
            if (p_2.K(
                    p_2.L(p_2.s(this))
                ) === AppLanguage.PL
            ) 2 else 1

        this.borderList = findViewById<RecyclerView>(R.id.border_list)
        this.colorList = findViewById<RecyclerView>(R.id.color_list)
        this.toggleView = findViewById<AppCompatImageView>(R.id.selectall_bar_ll_llab)
        this.gridList = findViewById<RecyclerView>(R.id.params_list)
        this.paletteList = findViewById<RecyclerView>(R.id.theme_list)
        this.container = findViewById<LinearLayout>(R.id.more_param_parent)

        // The main border list uses BorderItemCallback variant 3. The shape panels use 0 for
        // holes, 1 for water drop and 2 for notch.
        this.borderAdapter = MultiTypeListAdapter(
            this,
            "border",
            BorderItemCallback(this, 3)
        )
        this.borderList?.setLayoutManager(LinearLayoutManager(this))
        this.borderList?.adapter = (this.borderAdapter)


        this.colorAdapter = ColorAdapter2(this, CallbackHolder(this, 10))
        // Orientation 0 is horizontal, and false keeps the normal item order.
        this.colorList?.setLayoutManager(LinearLayoutManager(this, 0, false))
        this.colorList?.adapter = (this.colorAdapter)

        this.gridAdapter = ColorAdapter(this, AnalyticsContainer(this))
        // A four-column grid. The spacing is the screen width minus the value c_2.r returns for
        // height_right_slec, divided by 3. For example, 1080 minus 600 gives 480, so the spacing
        // is 160.
        this.gridList?.setLayoutManager(GridLayoutManager(this, 4))
        this.gridList?.adapter = (this.gridAdapter)
        this.gridList?.addItemDecoration(
            GridSpacingDecoration(
                this,
                (getResources().getDisplayMetrics().widthPixels - c_2.r(
                    R.dimen.height_right_slec,
                    this
                )) / 3
            )
        )
        this.paletteAdapter = NotchTypeAdapter(this, false, BorderTypeListener(this))
        this.paletteList?.setLayoutManager(GridLayoutManager(this, 4))
        this.paletteList?.adapter = (this.paletteAdapter)
        // The same four-column grid, but two dimension values are subtracted, the rest is divided
        // by 4, and the result is clamped at 0 so narrow screens get no negative spacing. For
        // example, 1080 minus 400 minus 200 gives 480, so the spacing is 120.
        this.paletteList?.addItemDecoration(
            GridSpacingDecoration(
                this,
                Math.max(
                    (getResources().getDisplayMetrics().widthPixels - c_2.r(
                        R.dimen.height_bottom_select1,
                        this
                    ) -
                            c_2.r(R.dimen.add_popular_flow_btn, this)) / 4,
                    0
                )
            )
        )

        // These three lines depend on isLightOn having been loaded by initData.
        this.secondOption?.setVisibility(if (this.isLightOn) View.VISIBLE else View.GONE)
        this.thirdOption?.setSelected(this.isLightOn)
        this.noneOption?.setVisibility(if (this.isLightOn) View.GONE else View.VISIBLE)

        // The toggle and the color adapter both take the same custom-mode state, so they always
        // agree when the screen opens.
        this.isCustomMode = this.themeId == com.bumptech.glide.d_2.n("", "")
        this.toggleView?.setSelected(this.isCustomMode)
        this.colorAdapter?.refreshSelection(this.isCustomMode)

        val shape = this.shape

        // Only these four shapes add a panel. notch and water_drop share one layout with different
        // callbacks, and both hole shapes use addHoleLayout.
        when (shape) {
            "notch" -> addNotchLayout()
            "water_drop" -> addWaterDropLayout()
            "hole_circle" -> addHoleLayout()
            "hole_round" -> addHoleLayout()
        }

        // Each control gets its own BorderSetActions code, 1 through 5. A control is wired through
        // setClickWithDelay only if findViewById returned its view.
        this.firstOption?.let { AdUtils.setClickWithDelay(BorderSetActions(this, 1), it) }
        this.secondOption?.let { AdUtils.setClickWithDelay(BorderSetActions(this, 2), it) }
        this.thirdOption?.let { AdUtils.setClickWithDelay(BorderSetActions(this, 3), it) }
        this.fourthOption?.let { AdUtils.setClickWithDelay(BorderSetActions(this, 4), it) }
        this.toggleView?.let { AdUtils.setClickWithDelay(BorderSetActions(this, 5), it) }


        val themeName = getThemeTitle(this)
        getThemeCost2()
        // isDark is true only for the theme title "cost2".
        val isDark = themeName == "cost2"

        // isDark is passed so the title's status-bar inset matches the chosen theme.
        applyStatusBarInset(R.id.main_title_aqhf, isDark)

        // A dark theme uses boost_bg for the item views and btn_selector2 for the other two.
        // Otherwise, all four views get the resource getThemeValue resolves from select_item_bg,
        // with select_line1 as its default argument.
        val itemBgRes = if (isDark) R.drawable.boost_bg else getThemeValue(this, R.attr.select_item_bg, R.drawable.select_line1)
        val bgRes = if (isDark) R.drawable.btn_selector2 else itemBgRes

        this.findViewById<View>(R.id.height_bottom_select)?.setBackgroundResource(itemBgRes)
        this.findViewById<View>(R.id.hole_lanta_label)?.setBackgroundResource(itemBgRes)
        this.findViewById<View>(R.id.resolution_progress)?.setBackgroundResource(bgRes)
        this.findViewById<View>(R.id.image_status)?.setBackgroundResource(bgRes)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Starts false, so a reflection failure counts as permission not granted.
        var floatWindowPermissionCheck = false
        super.onActivityResult(requestCode, resultCode, intent)
        // Only request 1001 is handled. A denied or failed check leaves fourthOption and flagTwo
        // unchanged.
        if (requestCode == 1001) {
            // The overlay permission is queried reflectively
            try {
                // canDrawOverlays is static, so it is invoked with a null receiver and the result
                // is cast to Boolean.
                floatWindowPermissionCheck = Settings::class.java
                    .getDeclaredMethod("canDrawOverlays", Context::class.java)
                    .invoke(null, this) as Boolean
            } catch (e: java.lang.Exception) {
                        AdUtils.logError("floatWindowPermissionCheck", e)
            }
            if (floatWindowPermissionCheck) {
                val action = com.bumptech.glide.d_2.n("", "")
                p_2.e?.let { Analytics.logEvent(it, "EdgeLighting", "action", action) }
                fourthOption?.setSelected(true)
                SettingsStore.sharedLookup.s(this).setFlagTwo(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate, so anything the base class inflates during
        // creation picks it up.
        setTheme(getThemeColor(this))
        super.onCreate(savedInstanceState)
    }

    /**
     * Each setting group changed since initData logs its own EdgeLighting event, and every store
     * value is read fresh for the comparison. For example, if only sizeB changed, at most one
     * event is logged.
     */
    override fun onDestroy() {
        if (progressDialog != null) {
            progressDialog?.dismiss()
            progressDialog = null
        }
        if (this.savedEdgeWidth != SettingsStore.sharedLookup.s(this@BorderSetActivity).sizeB) {
            val action = com.bumptech.glide.d_2.n("", "")
            p_2.e?.let { Analytics.logEvent(it, "EdgeLighting", "action", action) }
        }
        if (this.savedEdgeSpeed != SettingsStore.sharedLookup.s(this@BorderSetActivity).sizeA) {
            val action2 = com.bumptech.glide.d_2.n("", "")
            p_2.e?.let { Analytics.logEvent(it, "EdgeLighting", "action", action2) }
        }
        // Radius and offset form one group. If that group changed and isEnabledB is on, a second
        // event is logged on top of the first.
        if (this.savedRadius != SettingsStore.sharedLookup.s(this@BorderSetActivity).sizeC || this.savedOffset != SettingsStore.sharedLookup.s(
                this@BorderSetActivity
            ).sizeD
        ) {
            val action3 = com.bumptech.glide.d_2.n("", "")
            p_2.e?.let { Analytics.logEvent(it, "EdgeLighting", "action", action3) }
            if (SettingsStore.sharedLookup.s(this@BorderSetActivity).isEnabledB) {
                val action4 = com.bumptech.glide.d_2.n("", "")
                p_2.e?.let { Analytics.logEvent(it, "EdgeLighting", "action", action4) }
            }
        }
        if (this.themeId != SettingsStore.sharedLookup.s(this@BorderSetActivity).selectedNameValue) {
            val action5 = com.bumptech.glide.d_2.n("", "")
            p_2.e?.let { Analytics.logEvent(it, "EdgeLighting", "action", action5) }
        }
        // The remaining appearance values, from sizeE through sizeM plus the label, form one
        // group. Any change among them gives a single event.
        if (this.savedLeft != SettingsStore.sharedLookup.s(this@BorderSetActivity).sizeE || this.savedTop != SettingsStore.sharedLookup.s(
                this@BorderSetActivity
            ).sizeF || this.savedRight != SettingsStore.sharedLookup.s(this@BorderSetActivity).sizeG || this.savedBottom != SettingsStore.sharedLookup.s(
                this@BorderSetActivity
            ).sizeH || this.savedAlpha != SettingsStore.sharedLookup.s(this@BorderSetActivity).sizeI || this.colorValue != SettingsStore.sharedLookup.s(
                this@BorderSetActivity
            ).label || this.savedStrokeWidth != SettingsStore.sharedLookup.s(this@BorderSetActivity).heightLimit || this.savedGlowSize != SettingsStore.sharedLookup.s(
                this@BorderSetActivity
            ).sizeO || this.savedGlowAlpha != SettingsStore.sharedLookup.s(this@BorderSetActivity).sizeN || this.savedDashLength != SettingsStore.sharedLookup.s(
                this@BorderSetActivity
            ).sizeJ || this.savedDashGap != SettingsStore.sharedLookup.s(this@BorderSetActivity)
                .sizeK || this.savedSpeed != SettingsStore.sharedLookup.s(this@BorderSetActivity)
                .sizeL || this.savedCorner != SettingsStore.sharedLookup.s(
                this@BorderSetActivity
            ).sizeM
        ) {
            val action6 = com.bumptech.glide.d_2.n("", "")
            p_2.e?.let { Analytics.logEvent(it, "EdgeLighting", "action", action6) }
        }
        // The two offset points form their own group, compared coordinate by coordinate.
        if (this.startOffset.x != SettingsStore.sharedLookup.s(this@BorderSetActivity)
                .scaleA || this.startOffset.y != SettingsStore.sharedLookup.s(this@BorderSetActivity)
                .paddingA || this.endOffset.x != SettingsStore.sharedLookup.s(this@BorderSetActivity)
                .scaleB || this.endOffset.y != SettingsStore.sharedLookup.s(this@BorderSetActivity)
                .paddingB
        ) {
            val action7 = com.bumptech.glide.d_2.n("", "")
            p_2.e?.let { Analytics.logEvent(it, "EdgeLighting", "action", action7) }
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
       // Cleared whenever the screen leaves the foreground. onResume sets it back on both of its
       // exit paths.
       SettingsStore.sharedLookup.s(this).isBorderSetVisible = false
    }

    override fun onResume() {
        var floatWindowPermissionCheck3: Boolean
        super.onResume()
        // flagTwo is the stored state that fourthOption mirrors.
        val isSelected = SettingsStore.sharedLookup.s(this).isFlagTwo
        if (isSelected) {
            // A thrown check counts as no permission. This clears the stored flag in the same way
            // a revoked permission does.
            floatWindowPermissionCheck3 = try {
                Settings::class.java
                    .getDeclaredMethod("canDrawOverlays", Context::class.java)
                    .invoke(null, this) as Boolean
            } catch (e: java.lang.Exception) {
                AdUtils.logError("floatWindowPermissionCheck", e)
                false
            }
            // When the flag is set but the permission is gone, the flag is cleared and the option
            // is unselected before the early return. The visible flag is still set on this path.
            if (!floatWindowPermissionCheck3) {
                SettingsStore.sharedLookup.s(this).setFlagTwo(false)
                fourthOption?.setSelected(false)
                SettingsStore.sharedLookup.s(this).isBorderSetVisible = true
                return
            }
        }
        // Reached when the flag was off or the permission still holds, so the option simply
        // mirrors the stored flag.
        fourthOption?.setSelected(isSelected)
        SettingsStore.sharedLookup.s(this).isBorderSetVisible = true
    }

    /**
     * Panel for both hole shapes. It holds a four-column type grid, a shape list stored in the
     * themeAdapter field, and a rocker view for distance and angle. The panel is inflated with no
     * parent and then appended to container.
     */
    fun addHoleLayout() {
        val view: View = LayoutInflater.from(this).inflate(R.layout.layout_hole_params, null)
        val list = view.findViewById<RecyclerView>(R.id.even_list)
        val list2 = view.findViewById<RecyclerView>(R.id.shape_select_list)
        val myRockerView = view.findViewById<MyRockerView>(R.id.device_thumb)
        val notchTypeAdapter = NotchTypeAdapter(
            this, true, DelegatingListener(this, 16)
        )
        // Uses the same spacing formula as paletteList, clamped at 0.
        list?.layoutManager = GridLayoutManager(this, 4)
        list?.adapter = notchTypeAdapter
        list?.addItemDecoration(
            GridSpacingDecoration(
                this,
                Math.max(
                    (resources.displayMetrics.widthPixels - c_2.r(
                        R.dimen.height_bottom_select1,
                        this
                    ) - c_2.r(
                        R.dimen.add_popular_flow_btn,
                        this
                    ))/4, 0
                )
            )
        )
        themeAdapter =
            MultiTypeListAdapter(this, shape, BorderItemCallback(this, 0))
        list2?.layoutManager =(LinearLayoutManager(this))
        list2?.adapter = (themeAdapter)
        // Distance-level changes go to BorderTypeListener and angle changes go to
        // AngleChangeHandler, each built with this activity.
        myRockerView?.setOnDistanceLevelListener(BorderTypeListener(this))
        myRockerView?.setOnAngleChangeListener(AngleChangeHandler(this))
        // If container was not found, the panel is built but never shown.
        container?.addView(view)
    }

    /**
     * Notch panel. It shares layout_shape_select with the water-drop panel, and only the callback
     * variant differs: 2 here, 1 there.
     */
    fun addNotchLayout() {
        val viewInflate: View =
            LayoutInflater.from(this).inflate(R.layout.layout_shape_select, null)
        val recyclerView = viewInflate.findViewById<RecyclerView>(R.id.set_title)
        // This adapter stays in a local variable. The themeAdapter field is set only by
        // addHoleLayout.
        val themeAdapter: MultiTypeListAdapter =
            MultiTypeListAdapter(
               this,
                this.shape,
                BorderItemCallback(this, 2)
            )
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        recyclerView?.setAdapter(themeAdapter)
        container?.addView(viewInflate)
    }

    /**
     * Water-drop panel, built the same way as the notch panel but with callback variant 1.
     */
    fun addWaterDropLayout() {
        val viewInflate: View =
            LayoutInflater.from(this).inflate(R.layout.layout_shape_select, null)
        val recyclerView = viewInflate.findViewById<RecyclerView>(R.id.set_title)
        val themeAdapter: MultiTypeListAdapter =
            MultiTypeListAdapter(this, this.shape, BorderItemCallback(this, 1))
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        recyclerView?.setAdapter(themeAdapter)
        container?.addView(viewInflate)
    }

    /**
     * Looks up the border view registered in MarqueeManager under this class's name. It returns
     * null once the activity is finishing or destroyed, so callers must handle null.
     */
    val borderLightView: BorderLightView?
        get() {
            val manager = MarqueeManager.managerRetriever.get(application)
            return if (!this.isFinishing && !isDestroyed) {
                manager.borderViews[javaClass.name]
            } else null
        }
    /**
     * Method form of borderLightView, with the same lookup and the same null cases.
     */
    fun findBorderView(): BorderLightView? = borderLightView

    companion object {
        const val DEFAULT_POSITION: Int = 0
    }
}
