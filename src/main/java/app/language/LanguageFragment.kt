/*
 * Builds a debug dialog that shows the display's height, width, their ratio and density, and gives
 * each button its own click listener. Language buttons get a DialogClickListener with an integer
 * code, purchase buttons get an IapClickListener, and the close and exit buttons get a
 * DismissClickListener. The host activity is kept in a lateinit field and exposed through a
 * read-only property. The companion holds a fixed list of 24 label and locale pairs, built once
 * when the companion is first used.
 */
package app.language

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import ui.base.BaseDialogFragment
import kotlin.Pair
import java.util.Locale
import lanrilor.sound.loud.speaker.booster.R

/** Dialog page that shows the screen metrics and wires its buttons to click listeners. */
class LanguageFragment : BaseDialogFragment() {
    /**
     * Every id looked up in onDialogViewCreated must exist in this layout, or findViewById returns
     * null and attaching the listener fails.
     */
    override fun getLayoutRes() = R.layout.dialog_debug_language

    /**
     * Must be assigned before act is read, because reading an unassigned lateinit throws
     * UninitializedPropertyAccessException; nothing in this class assigns it.
     */
    lateinit var hostActivity: Activity

    /** The activity the dialog acts on (set by its battery-optimisation button). */
    val act: Activity get() = hostActivity

    /**
     * The metrics are formatted with Locale.ENGLISH so the decimal separator stays a dot in any
     * device language. The ratio divides a float by the int width and gives a float: a 1080 by
     * 2400 display at density 2.75 reads "2400.000000 / 1080.000000 = 2.222222，2.75".
     */
    override fun onDialogViewCreated(view: View, activity: FragmentActivity) {
        // Screen height / width = aspect ratio, followed by the display density
        view.findViewById<TextView>(R.id.debug_screen_info).text =
            String.format(
                Locale.ENGLISH,
                "%f / %f = %f，%.2f",
                activity.resources.displayMetrics.heightPixels.toFloat(),
                activity.resources.displayMetrics.widthPixels.toFloat(),
                activity.resources.displayMetrics.heightPixels.toFloat() / activity.resources.displayMetrics.widthPixels,
                activity.resources.displayMetrics.density
            )

        // Each button gets a new listener instance, and the integer passed in is what tells one
        // language button's listener from another's.
        view.findViewById<View>(R.id.debug_lan_system).setOnClickListener(
            DialogClickListener(
                this, 0
            )
        )
        view.findViewById<View>(R.id.debug_lan_ar).setOnClickListener(
            DialogClickListener(
                this, 2
            )
        )
        // IapClickListener is built here with the fragment first and the activity second, and
        // further down with the activity first, so its constructors must accept both argument
        // orders.
        view.findViewById<View>(R.id.debug_iap_comp)
            .setOnClickListener(IapClickListener(this, activity, 1))
        // The close and exit buttons share DismissClickListener and differ only by the integer 0
        // or 1.
        view.findViewById<View>(R.id.debug_close).setOnClickListener(
            DismissClickListener(
                activity, 0
            )
        )
        view.findViewById<View>(R.id.debug_iap_sidebar)
            .setOnClickListener(IapClickListener(this, activity, 2))
        view.findViewById<View>(R.id.debug_exit).setOnClickListener(
            DismissClickListener(
                activity, 1
            )
        )
        view.findViewById<View>(R.id.debug_lan_pl).setOnClickListener(
            DialogClickListener(
                this, 15
            )
        )
        // The battery button uses a DialogClickListener overload that takes the activity instead
        // of an integer code.
        view.findViewById<View>(R.id.debug_battery).setOnClickListener(
            DialogClickListener(
                this, activity
            )
        )
        view.findViewById<View>(R.id.debug_lan_pt).setOnClickListener(
            DialogClickListener(
                this, 17
            )
        )

        view.findViewById<View>(R.id.debug_iap_pop).setOnClickListener(IapClickListener(activity, this, 4))
        view.findViewById<View>(R.id.debug_iap_regular).setOnClickListener(IapClickListener(activity, this, 0))
        view.findViewById<View>(R.id.debug_iap_notification).setOnClickListener(IapClickListener(activity, this, 3))

        view.findViewById<View>(R.id.debug_lan_ru).setOnClickListener(DialogClickListener(this, 18))
        view.findViewById<View>(R.id.debug_lan_th).setOnClickListener(DialogClickListener(this, 19))
        view.findViewById<View>(R.id.debug_lan_tr)
            .setOnClickListener(DialogClickListener(this, 20))
        view.findViewById<View>(R.id.debug_lan_uk)
            .setOnClickListener(DialogClickListener(this, 21))
        view.findViewById<View>(R.id.debug_lan_ur).setOnClickListener(DialogClickListener(this, 22))
        view.findViewById<View>(R.id.debug_lan_uz).setOnClickListener(DialogClickListener(this, 23))
        view.findViewById<View>(R.id.debug_lan_af).setOnClickListener(DialogClickListener(this, 24))

        // The remaining language buttons, codes 1 through 14, follow the same
        // one-listener-per-button pattern.
        view.findViewById<View>(R.id.debug_lan_en).setOnClickListener(DialogClickListener(this, 1))
        view.findViewById<View>(R.id.debug_lan_bn).setOnClickListener(DialogClickListener(this, 3))
        view.findViewById<View>(R.id.debug_lan_de).setOnClickListener(DialogClickListener(this, 4))
        view.findViewById<View>(R.id.debug_lan_es).setOnClickListener(DialogClickListener(this, 5))
        view.findViewById<View>(R.id.debug_lan_fa).setOnClickListener(DialogClickListener(this, 6))
        view.findViewById<View>(R.id.debug_lan_fil).setOnClickListener(DialogClickListener(this, 7))
        view.findViewById<View>(R.id.debug_lan_fr).setOnClickListener(DialogClickListener(this, 8))
        view.findViewById<View>(R.id.debug_lan_hi).setOnClickListener(DialogClickListener(this, 9))
        view.findViewById<View>(R.id.debug_lan_in).setOnClickListener(DialogClickListener(this, 10))
        view.findViewById<View>(R.id.debug_lan_it).setOnClickListener(DialogClickListener(this, 11))
        view.findViewById<View>(R.id.debug_lan_ja).setOnClickListener(DialogClickListener(this, 12))
        view.findViewById<View>(R.id.debug_lan_ko).setOnClickListener(DialogClickListener(this, 13))
        view.findViewById<View>(R.id.debug_lan_ms).setOnClickListener(DialogClickListener(this, 14))
    }

    /**
     * Each label is zipped with the locale at the same position. Zip stops at the shorter list, so
     * adding a label without a locale, or a locale without a label, silently drops the extra
     * entry. Locale.getDefault() is read once, when the companion initialises, so later changes to
     * the default locale are not seen in entry 0.
     */
    companion object {
        /** Display label paired with its locale; the first entry follows the system locale. */
        @JvmField
        val LANGUAGES =
            "System (restore)\nEnglish\nالعربية (ar)\nবাংলা (bn-IN)\nDeutsch (de)\nEspañol (es)\nفارسی (fa)\nFilipino (fil)\nFrançais (fr)\nहिन्दी (hi)\nIndonesia (in-ID)\nItaliano (it)\n日本語 (ja)\n한국어 (ko)\nMelayu (ms)\nPolski (pl)\nPortuguês-BR (pt-BR)\nРусский (ru)\nไทย (th)\nTürkçe (tr)\nУкраїнська (uk)\nاردو (ur)\nOʻzbek (uz)\nAfrikaans (af)"
                .split('\n')
                .zip(
                    listOf(
                        Locale.getDefault(), Locale.ENGLISH, Locale("ar"), Locale("bn", "IN"),
                        Locale.GERMAN, Locale("es"), Locale("fa"), Locale("fil"), Locale.FRENCH,
                        Locale("hi"),
                        Locale("in", "ID"), Locale.ITALIAN, Locale.JAPANESE, Locale.KOREAN,
                        Locale("ms"), Locale("pl"), Locale("pt", "BR"), Locale("ru"), Locale("th"),
                        Locale("tr"), Locale("uk"), Locale("ur"), Locale("uz"), Locale("af")
                    )
                )
                .map { Pair(it.first, it.second) }
    }
}
