/*
 * A debug screen for viewing and editing ad settings held by the config object from
 * ConfigCache.lock.getConfig. initView reads each stored selection string, either from config
 * getters or from config cache fields that are filled lazily from PrefsStore, into the companion's
 * selected* strings. It then sets every checked flag whose key occurs in those strings. initData
 * binds the switches, the interval inputs and the row click listeners, builds the location switch
 * rows, and fills the summary views. All selection state lives in companion arrays shared by every
 * instance, so the flags must be filled before buildSwitches and updateSummaryViews read them.
 */
package lanrilor.sound.loud.speaker.booster.producelib.encrypt

import androidx.appcompat.app.AlertDialog
import lanrilor.sound.loud.speaker.booster.R
import app.adsettings.AdToggleListener
import app.adsettings.ConfigCache
import app.adsettings.DebugAdClickListener
import app.adsettings.LongConfigClickListener
import app.adsettings.PlacementCheckListener
import app.adsettings.PlacementToggleListener
import app.permission.PrefsStore
import ui.base.BaseActivity
import com.bumptech.glide.d_2
import listener.CheckedChangeListener
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

class DebugAdActivity : BaseActivity() {
    /**
     * These summary views are assigned in initData and stay null until then. updateSummaryViews
     * skips any view that is still null.
     */
    var networkView: AppCompatTextView? = null
    var formatView: AppCompatTextView? = null
    var placementView: AppCompatTextView? = null
    var sourceView: AppCompatTextView? = null
    var typeView: AppCompatTextView? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_debug_ad
    }

    override fun initView() {
        // Networks and formats come straight from config getters. Placements, sources and
        // locations below are read through cache fields on the config instead.
        selectedNetworks = ConfigCache.lock.getConfig(this).getPrimaryString()
        selectedFormats = ConfigCache.lock.getConfig(this).getSecondaryString()

        // Cached selections are loaded from preferences on first access
        val placementConfig = ConfigCache.lock.getConfig(this)
        var placements: String
        // A disabled config gives an empty placement selection, and the preference store is not
        // read at all.
        if (!placementConfig.isEnabled()) {
            placements = ""
        } else {
            placements = ConfigCache.tertiaryDefault
            // The first access reads the preference with tertiaryDefault as the fallback and
            // stores it in tertiaryCache, so later calls skip PrefsStore.
            if (placementConfig.tertiaryCache == null) {
                placementConfig.tertiaryCache =
                    PrefsStore.getInstance(placementConfig.context)
                        .getString(ConfigCache.defaultSeven, placements)
            }
            val cachedPlacements = placementConfig.tertiaryCache
            if (cachedPlacements != null) {
                placements = cachedPlacements
            }
        }
        selectedPlacements = placements

        val sourceConfig = ConfigCache.lock.getConfig(this)
        var sources: String
        if (!sourceConfig.isEnabled()) {
            sources = ""
        } else {
            // Sources use the same default as placements but a separate cache field
            // (quaternaryCache) and preference key (defaultEight).
            sources = ConfigCache.tertiaryDefault
            if (sourceConfig.quaternaryCache == null) {
                sourceConfig.quaternaryCache =
                    PrefsStore.getInstance(sourceConfig.context)
                        .getString(ConfigCache.defaultEight, sources)
            }
            val cachedSources = sourceConfig.quaternaryCache
            if (cachedSources != null) {
                sources = cachedSources
            }
        }
        selectedSources = sources

        selectedTypes = ConfigCache.lock.getConfig(this).getAuxString()

        var locations = ""
        val locationConfig = ConfigCache.lock.getConfig(this)
        if (locationConfig.isEnabled()) {
            // Locations fall back to defaultSix, both as the preference default and through the
            // elvis on a null cache.
            val defaultLocations = ConfigCache.defaultSix
            if (locationConfig.extraCache == null) {
                locationConfig.extraCache =
                    PrefsStore.getInstance(locationConfig.context)
                        .getString(ConfigCache.defaultNine, defaultLocations)
            }
            locations = locationConfig.extraCache ?: defaultLocations
        }
        selectedLocations = locations

        // Each flag is a case-sensitive substring test of its key against the stored string;
        // nothing is split on separators. For example, stored "x,y" with key "y" gives true.
        var i = 0
        while (i < networkKeys.size) {
            networkChecked[i] =
                selectedNetworks.contains(networkKeys[i], false)
            i++
        }
        var i2 = 0
        while (i2 < formatKeys.size) {
            formatChecked[i2] =
                selectedFormats.contains(formatKeys[i2], false)
            i2++
        }
        var i3 = 0
        while (i3 < placementKeys.size) {
            placementChecked[i3] =
                selectedPlacements.contains(placementKeys[i3], false)
            i3++
        }
        var i4 = 0
        while (i4 < sourceKeys.size) {
            sourceChecked[i4] =
                selectedSources.contains(sourceKeys[i4], false)
            i4++
        }
        var i5 = 0
        while (i5 < typeKeys.size) {
            typeChecked[i5] =
                selectedTypes.contains(typeKeys[i5], false)
            i5++
        }
        // Location flags are matched by their display names, since the location group has no
        // separate key array.
        var i6 = 0
        while (i6 < locationNames.size) {
            locationChecked[i6] =
                selectedLocations.contains(locationNames[i6], false)
            i6++
        }
    }

    override fun initData() {
        applyStatusBarInset(R.id.mainRoot, true)

        networkView = findViewById(R.id.tvAutoLoadingValue)
        formatView = findViewById(R.id.tvBidFloorValue)
        placementView = findViewById(R.id.tvClickValue)
        sourceView = findViewById(R.id.tvBidGapValue)
        typeView = findViewById(R.id.tvFillModeValue)

        val adSwitch = findViewById<Switch>(R.id.switchAd)
        val form = findViewById<View>(R.id.formAdControls)
        val placementContainer = findViewById<LinearLayout>(R.id.layoutPlacementSwitches)
        // The form's visibility and the switch state both come from isEnabled. AdToggleListener
        // receives the form and the placement container so it can act on both.
        form.setVisibility(if (ConfigCache.lock.getConfig(this).isEnabled()) View.VISIBLE else View.GONE)
        adSwitch.setChecked(ConfigCache.lock.getConfig(this).isEnabled())
        adSwitch.setOnCheckedChangeListener(
            AdToggleListener(
                this,
                form,
                placementContainer
            )
        )

        val prefSwitch = findViewById<Switch>(R.id.switchPref)
        prefSwitch.setChecked(ConfigCache.lock.getConfig(this).isFlagSet())
        prefSwitch.setOnCheckedChangeListener(CheckedChangeListener(this, 1))

        val loadIntervalInput = findViewById<AppCompatEditText>(R.id.etLoadInterval)
        val loadIntervalConfig = ConfigCache.lock.getConfig(this)
        if (loadIntervalConfig.longCacheA == null) {
            loadIntervalConfig.longCacheA =
                PrefsStore.getInstance(loadIntervalConfig.context)
                    .getLong(ConfigCache.defaultTen, 0L)
        }
        loadIntervalInput.setText(loadIntervalConfig.longCacheA!!.toString())
        // The third argument is 0 here and 1 for the fail-interval button below, which tells the
        // two otherwise identical listeners apart.
        findViewById<AppCompatButton>(R.id.btnSaveLoadInterval).setOnClickListener(
            LongConfigClickListener(loadIntervalInput, this, 0)
        )

        val failIntervalInput = findViewById<AppCompatEditText>(R.id.etFailInterval)
        val failIntervalConfig = ConfigCache.lock.getConfig(this)
        // The same lazy fill applies here, using longCacheB and defaultEleven.
        if (failIntervalConfig.longCacheB == null) {
            failIntervalConfig.longCacheB =
                PrefsStore.getInstance(failIntervalConfig.context)
                    .getLong(ConfigCache.defaultEleven, 0L)
        }
        failIntervalInput.setText(failIntervalConfig.longCacheB!!.toString())
        findViewById<AppCompatButton>(R.id.btnSaveFailInterval).setOnClickListener(
            LongConfigClickListener(failIntervalInput, this, 1)
        )

        // The rows pass indices 0 to 4 in the order network, format, placement, source, type.
        findViewById<View>(R.id.rowNetwork).setOnClickListener(DebugAdClickListener(0, this))
        findViewById<View>(R.id.rowFormat).setOnClickListener(DebugAdClickListener(1, this))
        findViewById<View>(R.id.rowPlacement).setOnClickListener(DebugAdClickListener(2, this))
        findViewById<View>(R.id.rowSource).setOnClickListener(DebugAdClickListener(3, this))
        findViewById<View>(R.id.rowType).setOnClickListener(DebugAdClickListener(4, this))

        // Both calls read the companion flags, so they rely on the flag arrays filled in initView.
        buildSwitches(placementContainer)
        updateSummaryViews()
    }

    /**
     * Builds one horizontal row per entry of locationNames, each holding a label and a switch. The
     * switch starts from locationChecked[i], and its PlacementToggleListener is given the same
     * index. Clearing the container first keeps repeated calls from stacking duplicate rows.
     */
    fun buildSwitches(container: LinearLayout) {
        container.removeAllViews()
        for (i in locationNames.indices) {
            val row = LinearLayout(this)
            // Converts 15dp to pixels with rounding. At density 2.0, 15 × 2.0 + 0.5 = 30.5, which
            // truncates to 30.
            val pad = (15 * resources.displayMetrics.density + 0.5).toInt()
            row.setPadding(0, pad, 0, pad)

            val label = TextView(this)
            label.setText(locationNames[i])
            label.setTextColor(Color.BLACK)
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            // Width 0 with weight 1 makes the label take all the space the switch does not use,
            // which pushes the switch to the right edge.
            label.setLayoutParams(
                LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                )
            )
            row.addView(label)

            val sw = Switch(this)
            sw.isChecked = locationChecked[i]
            setTheme(R.style.SwitchStyle)
            sw.setOnCheckedChangeListener(PlacementToggleListener(i, this))
            row.addView(sw)

            container.addView(row)
        }
    }

    /**
     * Sets each summary to the names of its checked entries, joined by joinChecked. It can be
     * called again after a selection changes, and any view not yet bound is skipped.
     */
    fun updateSummaryViews() {
        if (networkView != null) {
            networkView!!.setText(
                joinChecked(
                    networkNames,
                    networkChecked
                )
            )
        }
        if (formatView != null) {
            formatView!!.setText(
                joinChecked(
                    formatNames,
                    formatChecked
                )
            )
        }
        if (placementView != null) {
            placementView!!.setText(
                joinChecked(
                    placementNames,
                    placementChecked
                )
            )
        }
        if (sourceView != null) {
            sourceView!!.setText(
                joinChecked(
                    sourceNames,
                    sourceChecked
                )
            )
        }
        if (typeView != null) {
            typeView!!.setText(
                joinChecked(
                    typeNames,
                    typeChecked
                )
            )
        }
    }

    /**
     * Shows a dialog with one labelled switch per option. checked must be at least as long as
     * options, because it is indexed over options.indices. Every PlacementCheckListener shares the
     * same checked array, together with its index, keys and title, so a toggle is tied back to
     * that group's array.
     */
    fun showSelectionDialog(
        title: String,
        options: Array<String>,
        checked: BooleanArray,
        keys: Array<String>
    ) {
        val dialog = AlertDialog.Builder(this).create()

        val content = LinearLayout(this)
        content.setOrientation(LinearLayout.VERTICAL)
        // Outer padding of 10dp. At density 3.0, 10 × 3.0 + 0.5 = 30.5, which truncates to 30
        // pixels.
        val pad = (10 * resources.displayMetrics.density + 0.5).toInt()
        content.setPadding(pad, pad, pad, pad)

        for (i in options.indices) {
            val row = LinearLayout(this)
            // Each row gets 12dp of padding on every side, computed with the same rounding.
            val rowPad = (12 * resources.displayMetrics.density + 0.5).toInt()
            row.setPadding(rowPad, rowPad, rowPad, rowPad)
            row.setOrientation(LinearLayout.HORIZONTAL)

            val label = TextView(this)
            label.setText(options[i])
            label.setLayoutParams(
                LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                )
            )
            row.addView(label)

            val sw = Switch(this)
            sw.setChecked(checked[i])
            setTheme(R.style.SwitchStyle)
            sw.setOnCheckedChangeListener(PlacementCheckListener(checked, i, keys, title, this))
            row.addView(sw)

            content.addView(row)
        }

        dialog.setView(content)
        // A cancelable dialog can be dismissed by back or by tapping outside, because it has no
        // buttons of its own.
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Static state shared across all instances and with the listeners. Each of the five groups
     * holds five names, five keys and five flags, aligned by index. The location group holds three
     * names and three flags.
     */
    companion object {
        @JvmField
        val prefKeyMain: String = d_2.n("", "")
        @JvmField
        val prefKeyTest: String = d_2.n("", "")
        @JvmField
        val prefKeyExtra: String = d_2.n("", "")
        @JvmField
        val prefKeyBanner: String = d_2.n("", "")
        @JvmField
        val prefKeyInterstitial: String = d_2.n("", "")

        /**
         * A var, so initView overwrites it with the stored selection each time it runs.
         */
        @JvmField
        var selectedNetworks: String = d_2.n("", "")
        @JvmField
        val networkNames = arrayOf<String>(
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", "")
        )
        @JvmField
        val networkKeys = arrayOf<String>(
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", "")
        )
        /**
         * networkChecked[i] belongs to networkNames[i] and networkKeys[i]. initView fills it, and
         * joinChecked reads it.
         */
        @JvmField
        val networkChecked = booleanArrayOf(false, false, false, false, false)

        @JvmField
        var selectedFormats: String = d_2.n("", "")
        @JvmField
        val formatNames = arrayOf<String>(
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", "")
        )
        @JvmField
        val formatKeys = arrayOf<String>(
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", "")
        )
        /**
         * formatChecked is aligned with formatNames and formatKeys in the same way.
         */
        @JvmField
        val formatChecked = booleanArrayOf(false, false, false, false, false)

        @JvmField
        var selectedPlacements: String = d_2.n("", "")
        @JvmField
        val placementNames = arrayOf<String>(
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", "")
        )
        @JvmField
        val placementKeys = arrayOf<String>(
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", "")
        )
        /**
         * placementChecked is aligned with placementNames and placementKeys in the same way.
         */
        @JvmField
        val placementChecked = booleanArrayOf(false, false, false, false, false)

        @JvmField
        var selectedSources: String = d_2.n("", "")
        @JvmField
        val sourceNames = arrayOf<String>(
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", "")
        )
        @JvmField
        val sourceKeys = arrayOf<String>(
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", "")
        )
        /**
         * sourceChecked is aligned with sourceNames and sourceKeys in the same way.
         */
        @JvmField
        val sourceChecked = booleanArrayOf(false, false, false, false, false)

        @JvmField
        var selectedTypes: String = d_2.n("", "")
        @JvmField
        val typeNames = arrayOf<String>(
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", "")
        )
        @JvmField
        val typeKeys = arrayOf<String>(
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", ""),
            d_2.n("", "")
        )
        /**
         * typeChecked is aligned with typeNames and typeKeys in the same way.
         */
        @JvmField
        val typeChecked = booleanArrayOf(false, false, false, false, false)

        /**
         * Three location names serve both as switch labels in buildSwitches and as the match
         * strings in initView.
         */
        @JvmField
        val locationNames =
            arrayOf<String>(
                d_2.n("", ""),
                d_2.n("", ""),
                d_2.n("", "")
            )
        @JvmField
        var selectedLocations: String = d_2.n("", "")
        /**
         * locationChecked has one flag per location name. buildSwitches reads it to set each
         * switch's initial state.
         */
        @JvmField
        val locationChecked = booleanArrayOf(false, false, false)

        /**
         * Appends each checked option followed by a separator, then drops the last character only
         * when it is ','. For options [A, B, C] and flags [true, false, true], the result is A,
         * separator, C, separator, with the final comma trimmed if present. With no flags set, it
         * returns an empty string. A flag array shorter than options throws an index exception.
         */
        @JvmStatic
        fun joinChecked(options: Array<String>, checked: BooleanArray): String {
            val builder = StringBuilder()
            for (i in options.indices) {
                if (checked[i]) {
                    builder.append(options[i]).append(d_2.n("", ""))
                }
            }
            if (builder.length > 0 && builder.get(builder.length - 1) == ',') {
                builder.deleteCharAt(builder.length - 1)
            }
            return builder.toString()
        }
    }
}
