package app.language

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import ui.base.BaseDialogFragment
import kotlin.Pair
import java.util.Locale

/** Dialog page that shows the screen metrics and wires its buttons to click listeners. */
class LanguageFragment : BaseDialogFragment() {
    /**
     * Raw layout resource ID. It has to match the layout that contains every view ID looked up
     * below.
     */
    override fun getLayoutRes() = 2131558553

    lateinit var hostActivity: Activity

    /** The activity the dialog acts on (set by its battery-optimisation button). */
    val act: Activity get() = hostActivity

    /**
     * The metric text is filled before any listener is attached.
     */
    override fun onDialogViewCreated(view: View, activity: FragmentActivity) {
        // Screen height / width = aspect ratio, followed by the display density
        view.findViewById<TextView>(2131362898).text =
            String.format(
                Locale.ENGLISH,
                "%f / %f = %f，%.2f",
                activity.resources.displayMetrics.heightPixels.toFloat(),
                activity.resources.displayMetrics.widthPixels.toFloat(),
                activity.resources.displayMetrics.heightPixels.toFloat() / activity.resources.displayMetrics.widthPixels,
                activity.resources.displayMetrics.density
            )

        // Each DialogClickListener code appears on exactly one button. The code passed in is all
        // that tells these listeners apart.
        view.findViewById<View>(2131362815).setOnClickListener(
            DialogClickListener(
                this, 0
            )
        )
        view.findViewById<View>(2131362821).setOnClickListener(
            DialogClickListener(
                this, 2
            )
        )
        // This argument order (fragment, activity) differs from the IapClickListener calls further
        // down.
        view.findViewById<View>(2131362838)
            .setOnClickListener(IapClickListener(this, activity, 1))
        view.findViewById<View>(2131362837).setOnClickListener(
            DismissClickListener(
                activity, 0
            )
        )
        view.findViewById<View>(2131362840)
            .setOnClickListener(IapClickListener(this, activity, 2))
        view.findViewById<View>(2131362839).setOnClickListener(
            DismissClickListener(
                activity, 1
            )
        )
        view.findViewById<View>(2131362841).setOnClickListener(
            DialogClickListener(
                this, 15
            )
        )
        // This button passes the activity where the others pass an Int code.
        view.findViewById<View>(2131362869).setOnClickListener(
            DialogClickListener(
                this, activity
            )
        )
        view.findViewById<View>(2131362871).setOnClickListener(
            DialogClickListener(
                this, 17
            )
        )

        // Here the activity comes before the fragment, unlike the earlier IapClickListener calls.
        view.findViewById<View>(2131362922).setOnClickListener(IapClickListener(activity, this, 4))
        view.findViewById<View>(2131362923).setOnClickListener(IapClickListener(activity, this, 0))
        view.findViewById<View>(2131362924).setOnClickListener(IapClickListener(activity, this, 3))

        view.findViewById<View>(2131362769).setOnClickListener(DialogClickListener(this, 18))
        view.findViewById<View>(2131362892).setOnClickListener(DialogClickListener(this, 19))
        view.findViewById<View>(2131362759)
            .setOnClickListener(DialogClickListener(this, 20))
        view.findViewById<View>(2131362844)
            .setOnClickListener(DialogClickListener(this, 21))
        view.findViewById<View>(2131362845).setOnClickListener(DialogClickListener(this, 22))
        view.findViewById<View>(2131362846).setOnClickListener(DialogClickListener(this, 23))
        view.findViewById<View>(2131362940).setOnClickListener(DialogClickListener(this, 24))

        view.findViewById<View>(2131362773).setOnClickListener(DialogClickListener(this, 1))
        view.findViewById<View>(2131362776).setOnClickListener(DialogClickListener(this, 3))
        view.findViewById<View>(2131362779).setOnClickListener(DialogClickListener(this, 4))
        view.findViewById<View>(2131362843).setOnClickListener(DialogClickListener(this, 5))
        view.findViewById<View>(2131362915).setOnClickListener(DialogClickListener(this, 6))
        view.findViewById<View>(2131362945).setOnClickListener(DialogClickListener(this, 7))
        view.findViewById<View>(2131362908).setOnClickListener(DialogClickListener(this, 8))
        view.findViewById<View>(2131362896).setOnClickListener(DialogClickListener(this, 9))
        view.findViewById<View>(2131362859).setOnClickListener(DialogClickListener(this, 10))
        view.findViewById<View>(2131362868).setOnClickListener(DialogClickListener(this, 11))
        view.findViewById<View>(2131362857).setOnClickListener(DialogClickListener(this, 12))
        view.findViewById<View>(2131362858).setOnClickListener(DialogClickListener(this, 13))
        view.findViewById<View>(2131362828).setOnClickListener(DialogClickListener(this, 14))
    }

    /**
     * zip stops at the shorter list, so labels and locales must keep the same count (24 each) and
     * order. Otherwise later entries are silently dropped or mislabeled. Locale.getDefault() is
     * read once, when the companion initializes.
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
