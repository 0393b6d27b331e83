/*
 * Shows a non-cancelable alert saying the program is damaged, with an install button and a
 * feedback button, and sets every text in code rather than in string resources. initView reads two
 * intent extras and fills the four dialog text fields according to a numeric index. initData then
 * shows the dialog. showDialog only reads those fields, so initView must run first or the dialog
 * shows empty strings. If building or showing the dialog throws, initData retries with the
 * builder's default theme and finally falls back to a toast that carries only the message.
 */
package lanrilor.sound.loud.speaker.booster.splash

import android.app.AlertDialog
import android.support.v4.media.session.p_2
import android.widget.Toast
import ui.base.BaseActivity
import app.dialog2.DismissDispatcher
import app.splash.tasks.ActivityButtonListener
import app.splash.tasks.ActivityKeyListener
import lanrilor.sound.loud.speaker.booster.R

class EntranceCrashHandleActivity : BaseActivity() {

    /**
     * Body text of the dialog. It is also the only text the toast fallback shows, and it stays
     * empty until initView assigns it.
     */
    @JvmField
    var dialogMessage = ""
    /**
     * Every branch of the when in initView assigns the title, so it is non-empty once initView has
     * finished.
     */
    @JvmField
    var dialogTitle = ""
    /**
     * Label of the negative button, whose clicks go to ActivityButtonListener with code 1.
     */
    @JvmField
    var negativeLabel = ""
    /**
     * Label of the positive button, whose clicks go to ActivityButtonListener with code 0.
     */
    @JvmField
    var positiveLabel = ""
    @JvmField
    var errorReason = ""
    @JvmField
    var errorDetail = ""

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * This layout is the activity's own content; the alert is a separate dialog window built in
     * showDialog.
     */
    override fun getLayoutRes(): Int = R.layout.activity_entrance_crash

    /**
     * Assigns all texts before any dialog exists. Each branch, including else, sets all four
     * fields, so a new language needs one more branch that sets the title, the message and both
     * labels.
     */
    override fun initView() {
        // The elvis fallback keeps both fields non-null: a launch without the "es_e" or "es_es"
        // extra stores an empty string instead.
        errorReason = intent.getStringExtra("es_e") ?: ""
        errorDetail = intent.getStringExtra("es_es") ?: ""

        // Dialog texts are picked by the ordinal of the app language
        when (p_2.s(this).ordinal) {
            // Numbered branches cover ordinals 1 through 22. Ordinal 0 and anything above 22 reach
            // else, so ordinal 6 selects the texts with title "Tipp", while 0 or 23 selects the
            // English texts.
            1 -> {
                dialogTitle = "Consejo"
                dialogMessage = "Programa da\u00f1ado, vuelva a instalar la aplicaci\u00f3n desde Google Play."
                positiveLabel = "Instalar"
                negativeLabel = "Sugerir"
            }

            2 -> {
                dialogTitle = "Saran"
                dialogMessage = "Program rusak, silahkan menginstal ulang aplikasi dari Google Play."
                positiveLabel = "Pasang"
                negativeLabel = "Masukan"
            }

            3 -> {
                dialogTitle = "Dica"
                dialogMessage = "Programa corrompido, reinstale o aplicativo do Google Play."
                positiveLabel = "Instalar"
                negativeLabel = "Opini\u00e3o"
            }

            4 -> {
                // Texts in several branches are written as Unicode escapes, which keeps the source
                // ASCII. Edit them as escapes, or replace them with the same characters typed
                // directly.
                dialogTitle = "\u0421\u043e\u0432\u0435\u0442\u044b"
                dialogMessage = "\u041f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u0430 \u0438\u0441\u043f\u043e\u0440\u0447\u0435\u043d\u0430, \u043f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u0435\u0440\u0435\u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u0435 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u0438\u0437 Google Play."
                positiveLabel = "\u0423\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c"
                negativeLabel = "\u041e\u0431\u0440\u0430\u0442\u043d\u0430\u044f \u0441\u0432\u044f\u0437\u044c"
            }

            5 -> {
                dialogTitle = "\u0130pucu"
                dialogMessage = "Program bozuk, l\u00fctfen Google Play'den uygulamay\u0131 tekrar y\u00fckleyin."
                positiveLabel = "Y\u00fckle"
                negativeLabel = "Geri bildirim"
            }

            6 -> {
                dialogTitle = "Tipp"
                dialogMessage = "Programm besch\u00e4digt, bitte installieren Sie die Anwendung von Google Play neu."
                positiveLabel = "Installieren"
                negativeLabel = "Feedback"
            }

            7 -> {
                dialogTitle = "Astuce"
                dialogMessage = "Programme corrompu, s'il vous pla\u00eet r\u00e9installer l'application \u00e0 partir de Google Play."
                positiveLabel = "L'installer"
                negativeLabel = "Avis"
            }

            8 -> {
                dialogTitle = "Porada"
                dialogMessage = "Program uszkodzony, nale\u017cy ponownie zainstalowa\u0107 aplikacj\u0119 z Google Play."
                positiveLabel = "Instaluj"
                negativeLabel = "Opini\u0119"
            }

            9 -> {
                dialogTitle = "\u0646\u0635\u064a\u062d\u0647"
                dialogMessage = "\u0627\u0644\u0628\u0631\u0646\u0627\u0645\u062c \u062a\u0627\u0644\u0641\u060c \u064a\u0631\u062c\u0649 \u0625\u0639\u0627\u062f\u0629 \u062a\u062b\u0628\u064a\u062a \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0645\u0646 Google Play."
                positiveLabel = "\u062a\u062b\u0628\u064a\u062a"
                negativeLabel = "\u0627\u0644\u0645\u0644\u0627\u062d\u0638\u0627\u062a"
            }

            10 -> {
                dialogTitle = "\u062a\u0648\u062c\u0647"
                dialogMessage = "\u0628\u0631\u0646\u0627\u0645\u0647 \u062e\u0631\u0627\u0628 \u0627\u0633\u062a\u060c \u0644\u0637\u0641\u0627 \u0646\u0635\u0628 \u0645\u062c\u062f\u062f \u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u0632 Google Play."
                positiveLabel = "\u0646\u0635\u0628"
                negativeLabel = "\u0628\u0627\u0632\u062e\u0648\u0631\u062f\u06cc"
            }

            11 -> {
                dialogTitle = "\u0e04\u0e33\u0e41\u0e19\u0e30\u0e19"
                dialogMessage = "\u0e42\u0e1b\u0e23\u0e41\u0e01\u0e23\u0e21\u0e40\u0e2a\u0e35\u0e22\u0e2b\u0e32\u0e22 \u0e42\u0e1b\u0e23\u0e14\u0e15\u0e34\u0e14\u0e15\u0e31\u0e49\u0e07\u0e42\u0e1b\u0e23\u0e41\u0e01\u0e23\u0e21\u0e08\u0e32\u0e01 Google Play"
                positiveLabel = "\u0e15\u0e34\u0e14\u0e15\u0e31\u0e49\u0e07"
                negativeLabel = "\u0e04\u0e33\u0e15\u0e34\u0e0a\u0e21"
            }

            12 -> {
                dialogTitle = "\u092f\u0941\u0915\u094d\u0924\u093f"
                dialogMessage = "\u092a\u094d\u0930\u094b\u0917\u094d\u0930\u093e\u092e \u0915\u0930\u092a\u094d\u091f \u0939\u0948, \u0917\u0942\u0917\u0932 \u092a\u094d\u0932\u0947 \u0938\u0947 \u0905\u0928\u0941\u092a\u094d\u0930\u092f\u094b\u0917 \u0915\u094b \u092a\u0941\u0928: \u0938\u094d\u0925\u093e\u092a\u093f\u0924 \u0915\u0930\u0947\u0902."
                positiveLabel = "\u0907\u0902\u0938\u094d\u200d\u091f\u0949\u0932 \u0915\u0930\u0947\u0902"
                negativeLabel = "\u092b\u0940\u0921\u092c\u0948\u0915"
            }

            13 -> {
                dialogTitle = "\u0679\u067e"
                dialogMessage = "\u067e\u0631\u0648\u06af\u0631\u0627\u0645 \u0645\u06cc\u06ba \u062e\u0631\u0627\u0628\u06cc \u0622 \u06af\u0626\u06cc\u060c \u0628\u0631\u0627\u06c1 \u06a9\u0631\u0645 \u06af\u0648\u06af\u0644 \u067e\u0644\u06d2 \u0633\u06d2 \u0627\u06cc\u067e \u06a9\u0648 \u062f\u0648\u0628\u0627\u0631\u06c1 \u0627\u0646\u0633\u0679\u0627\u0644 \u06a9\u0631\u06cc\u06ba"
                positiveLabel = "\u0646\u0635\u0628"
                negativeLabel = "\u0641\u06cc\u0688 \u0628\u06cc\u06a9"
            }

            14 -> {
                dialogTitle = "Wenk"
                dialogMessage = "Program korrupt, installeer asseblief die program opnuut vanaf Google Play."
                positiveLabel = "Installeer"
                negativeLabel = "Terugvoer"
            }

            15 -> {
                dialogTitle = "Tip"
                dialogMessage = "Na-corrupt ang program, paki-install ulit ang app mula sa Google Play."
                positiveLabel = "I-install"
                negativeLabel = "Feedback"
            }

            16 -> {
                dialogTitle = "\u09ac\u09bf\u0983\u09a6\u09cd\u09b0\u0983"
                dialogMessage = "\u09aa\u09cd\u09b0\u09cb\u0997\u09cd\u09b0\u09be\u09ae\u099f\u09bf \u09a8\u09b7\u09cd\u099f \u09b9\u09df\u09c7 \u0997\u09c7\u099b\u09c7, \u09a6\u09df\u09be \u0995\u09b0\u09c7 \u0997\u09c1\u0997\u09b2 \u09aa\u09cd\u09b2\u09c7\u09b8\u09cd\u099f\u09cb\u09b0 \u09a5\u09c7\u0995\u09c7 \u0985\u09cd\u09af\u09be\u09aa\u099f\u09bf \u0986\u09ac\u09be\u09b0 \u0987\u09a8\u09cd\u09b8\u099f\u09b2 \u0995\u09b0\u09c1\u09a8\u0964"
                positiveLabel = "\u0987\u09a8\u09cd\u09b8\u099f\u09b2"
                negativeLabel = "\u09ae\u09a4\u09be\u09ae\u09a4"
            }

            17 -> {
                dialogTitle = "Consiglio"
                dialogMessage = "Programma corrotto, reinstallare l'app da Google Play."
                positiveLabel = "Installa"
                negativeLabel = "Feedback"
            }

            18 -> {
                dialogTitle = "Maslahat"
                dialogMessage = "Dastur buzilgan, iltimos, Google Play orqali qayta o'rnatish."
                positiveLabel = "O'rnatmoq"
                negativeLabel = "Fikr-mulohaza"
            }

            19 -> {
                dialogTitle = "\u30d2\u30f3\u30c8"
                dialogMessage = "\u30d7\u30ed\u30b0\u30e9\u30e0\u304c\u7834\u640d\u3057\u3066\u3044\u307e\u3059\u3001Google Play\u304b\u3089\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u3092\u518d\u30a4\u30f3\u30b9\u30c8\u30fc\u30eb\u3057\u3066\u304f\u3060\u3055\u3044\u3002"
                positiveLabel = "\u30a4\u30f3\u30b9\u30c8\u30fc\u30eb"
                negativeLabel = "\u30d5\u30a3\u30fc\u30c9\u30d0\u30c3\u30af"
            }

            20 -> {
                dialogTitle = "Tip"
                dialogMessage = "Program rosak, sila memasang semula aplikasi dari Google Play."
                positiveLabel = "Pasang"
                negativeLabel = "Maklum balas"
            }

            21 -> {
                dialogTitle = "\ub3c4\uc6c0\ub9d0"
                dialogMessage = "\ud504\ub85c\uadf8\ub7a8 \uc190\uc0c1\ub428, \uad6c\uae00 \ud50c\ub808\uc774\uc5d0\uc11c \uc751\uc6a9 \ud504\ub85c\uadf8\ub7a8\uc744 \ub2e4\uc2dc \uc124\uce58\ud558\uc2ed\uc2dc\uc624."
                positiveLabel = "\uc124\uce58"
                negativeLabel = "\uc758\uacac"
            }

            22 -> {
                dialogTitle = "\u041f\u043e\u0440\u0430\u0434\u0430"
                dialogMessage = "\u041f\u0440\u043e\u0433\u0440\u0430\u043c\u0443 \u043f\u043e\u0448\u043a\u043e\u0434\u0436\u0435\u043d\u043e, \u0431\u0443\u0434\u044c \u043b\u0430\u0441\u043a\u0430, \u043f\u0435\u0440\u0435\u0432\u0441\u0442\u0430\u043d\u043e\u0432\u0456\u0442\u044c \u0434\u043e\u0434\u0430\u0442\u043e\u043a \u0437 Google Play."
                positiveLabel = "\u0412\u0441\u0442\u0430\u043d\u043e\u0432\u0456\u0442\u044c"
                negativeLabel = "\u0412\u0456\u0434\u0433\u0443\u043a"
            }

            else -> {
                // Catch-all for every ordinal without its own branch, so the dialog never shows
                // empty texts.
                dialogTitle = "Tip"
                dialogMessage = "Program corrupted, please reinstall the app from Google Play."
                positiveLabel = "Install"
                negativeLabel = "Feedback"
            }
        }
    }

    /**
     * The two attempts are wrapped separately, and catching Throwable also traps Errors. A failure
     * with the themed builder moves on to the plain builder. Only if that also throws does the
     * user get a long toast, which has no buttons.
     */
    override fun initData() {
        // Try the themed dialog first, then the default one, then a toast
        try {
            showDialog(true)
        } catch (_: Throwable) {
            try {
                showDialog(false)
            } catch (_: Throwable) {
                // A toast has no actions, so in this last case neither button listener, the key
                // listener nor the dismiss listener ever runs.
                Toast.makeText(this, dialogMessage, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Builds the alert purely from the four text fields. Passing true applies
     * R.style.CrashDialogTheme; false lets the builder use the activity's default dialog theme.
     */
    fun showDialog(useMaterialTheme: Boolean) {
        val builder = if (useMaterialTheme) {
            AlertDialog.Builder(this, R.style.CrashDialogTheme)
        } else {
            AlertDialog.Builder(this)
        }
        builder.setTitle(dialogTitle)
        builder.setMessage(dialogMessage)
        // With cancelable set to false, back presses and touches outside do not cancel the dialog.
        // The key listener below still receives key events, so ActivityKeyListener decides what a
        // key press does.
        builder.setCancelable(false)
        // Both buttons use the same listener type, and the second argument, 0 here and 1 for the
        // negative button, is the only thing that tells them apart.
        builder.setPositiveButton(positiveLabel, ActivityButtonListener(this, 0))
        builder.setNegativeButton(negativeLabel, ActivityButtonListener(this, 1))
        builder.setOnKeyListener(ActivityKeyListener(this, 0))
        // Runs on every dismissal, including the automatic one that follows a button click, and
        // passes code 6 to DismissDispatcher.
        builder.setOnDismissListener(DismissDispatcher(this, 6))
        builder.create()
        // show() creates the dialog from the builder settings and displays it; an exception here
        // propagates to the fallback chain in initData.
        builder.show()
    }
}
