/*
 * Activity where the user picks feedback categories, types text and attaches photos before
 * submitting. initData binds the views, resolves two theme colors, sizes the submit button by
 * theme name and adds one tappable label per FeedbackType. Click handling goes to FeedbackAction
 * and ItemClickAction objects that receive this activity. Picked images come back through
 * onActivityResult and become FileProvider URIs in photos, a list shared with PhotoAdapter;
 * updateAddPhotosLayout then refreshes the photo controls and the submit button. Request code 651
 * shows a FeedbackDialog, and dismissing that dialog sets RESULT_OK and finishes the activity.
 */
package lanrilor.sound.loud.speaker.booster.feedback

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.p_2
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics as EventTracker
import ui.base.BaseActivity
import com.bumptech.glide.d_2
import com.google.android.material.internal.FlowLayout
import androidx.core.content.ContextCompat
import dialogs.FeedbackDialog
import feedback.FeedbackAction
import feedback.FeedbackTextWatcher
import feedback.ItemClickAction
import feedback.KeyboardLayoutListener
import feedback.PhotoAdapter
import ads.util.AdUtils
import signature.SignatureChecker as IntegrityVerifier
import app.media.util.AppUtils2
import problems.FeedbackType
import signature.SignatureChecker as SignatureVerifier
import strings.EncodingConstants
import strings.StringHelper
import theme.ThemeConfig
import lanrilor.sound.loud.speaker.booster.R
import java.io.File
import java.util.Arrays

class FeedbackActivity : BaseActivity(), ThemeConfig, DialogInterface.OnDismissListener {

    var feedbackDialog: FeedbackDialog? = null
    var photoUri: Uri? = null
    lateinit var flProblems: FlowLayout

    lateinit var llAddPhotos: View
    lateinit var ivFeedbackAddPhotos: AppCompatImageView
    lateinit var ivFeedbackAddMorePhotos: View
    lateinit var etFeedbackContent: AppCompatEditText
    lateinit var rcyPhotos: RecyclerView
    lateinit var ivFeedbackBt: AppCompatTextView
    /**
     * Both colors start as resource ids, but initData replaces them with resolved color ints,
     * which normalTextColor and selectedTextColor return.
     */
    var themeColor1 = R.color.white
    var themeColor2 = R.color.white
    lateinit var scrollView: ScrollView
    internal lateinit var feedbackPhotoAdapter: PhotoAdapter

    /**
     * The same list instance is handed to PhotoAdapter, so appending here and then notifying the
     * adapter keeps the two in step.
     */
    val photos = ArrayList<Uri>()
    val pendingItems = ArrayList<Any>()
    val selectedTypes = ArrayList<FeedbackType>()
    val photoUris: ArrayList<Uri> get() = photos
    val selectedTextColor: Int get() = themeColor2
    val normalTextColor: Int get() = themeColor1

    override fun getLayoutRes(): Int = R.layout.activity_feedback

    /**
     * Runs two signature checks. Each takes a fixed slice of the app signature and compares its
     * bytes with reference bytes. On an even clock millisecond it compares only a random-length
     * prefix, and otherwise it compares the whole arrays. A mismatch or an exception calls
     * reportTamper. Afterwards a Feedback analytics event is logged.
     */
    override fun initView() {

        try {

            val strings = IntegrityVerifier.getSignature(this)
                .substring(268, 299)
                .toByteArray(EncodingConstants.CHARSET)
            val strings2 =
                "".toByteArray(EncodingConstants.CHARSET)

            if (System.currentTimeMillis() % 2L == 0L) {

                val repeatCount = IntegrityVerifier.random.nextInt(0, strings.size / 2)
                var i = 0
                var mt19937 = 0x8000000
                while (i <= repeatCount) {
                    if (strings[i] != strings2[i]) {
                        mt19937 = 0x10
                        break
                    }
                    i++
                }

                // mt19937 starts at 0x8000000 and becomes 0x10 only when a byte differs, so the
                // xor is non-zero exactly when the loop found a difference.
                if ((mt19937 xor 0x8000000) != 0) {
                    IntegrityVerifier.reportTamper()
                }

            } else {
                if (!Arrays.equals(strings2, strings)) {
                    IntegrityVerifier.reportTamper()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityVerifier.reportTamper()
        }


        // Repeats the check above on a second slice of the signature, using the alias that names
        // the same SignatureChecker class.
        try {

            val strings = SignatureVerifier.getSignature(this)
                .substring(2571, 2602)
                .toByteArray(EncodingConstants.CHARSET)
            val strings2 =
                "".toByteArray(EncodingConstants.CHARSET)

            if (System.currentTimeMillis() % 2L == 0L) {

                val repeatCount = SignatureVerifier.random.nextInt(0, strings.size / 2)
                var i = 0
                var mt19937 = 0x8000000
                while (i <= repeatCount) {
                    if (strings[i] != strings2[i]) {
                        mt19937 = 0x10
                        break
                    }
                    i++
                }

                if ((mt19937 xor 0x8000000) != 0) {
                    SignatureVerifier.reportTamper()
                }

            } else {
                if (!Arrays.equals(strings2, strings)) {
                    SignatureVerifier.reportTamper()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            SignatureVerifier.reportTamper()
        }

        val label = d_2.n("", "")
        // The event is logged only when p_2.e is non-null.
        p_2.e?.let { EventTracker.logEvent(it, "Feedback", "action", label) }
    }

    override fun initData() {

        flProblems = findViewById(R.id.flProblems)
        ivFeedbackBt = findViewById(R.id.ivFeedbackBt)

        val name1 = AdUtils.getThemeName(this)
        // How the inset is applied depends on whether the current theme name equals the value
        // returned by getThemeCost2.
        applyStatusBarInset(R.id.llContainer, name1 == getThemeCost2())

        // getThemeValue yields a resource id that falls back to R.color.white, so each value is
        // then converted into a color int.
        themeColor1 = getThemeValue(this, R.attr.colorTertiaryContainer, R.color.white)
        themeColor1 = ContextCompat.getColor(this, themeColor1)
        themeColor2 = getThemeValue(this, R.attr.colorOnTertiaryContainer, R.color.white)
        themeColor2 = ContextCompat.getColor(this, themeColor2)

        // Add Photos
        ivFeedbackAddPhotos = findViewById(R.id.ivFeedbackAddPhotos)
        etFeedbackContent = findViewById(R.id.etFeedbackContent)
        scrollView = findViewById(R.id.nsFeedback)
        llAddPhotos = findViewById(R.id.llAddPhotos)
        rcyPhotos = findViewById(R.id.rcyPhotos)
        ivFeedbackAddMorePhotos = findViewById(R.id.ivFeedbackAddMorePhotos)
        // The close, add-photos, add-more-photos and submit controls share one action class, and
        // the integer argument tells them apart.
        AdUtils.setClickWithDelay(FeedbackAction(this, 0), findViewById<View>(R.id.ivFeedbackClose))
        AdUtils.setClickWithDelay(FeedbackAction(this, 1), ivFeedbackAddPhotos)
        AdUtils.setClickWithDelay(FeedbackAction(this, 2), ivFeedbackAddMorePhotos)

        // Horizontal layout with reverseLayout set. Change animations are turned off so item
        // updates are not cross-faded.
        rcyPhotos.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, true)
        (rcyPhotos.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        feedbackPhotoAdapter = PhotoAdapter(this, photos, this)
        rcyPhotos.adapter = feedbackPhotoAdapter

        // This call must come after the adapter is created, because updateAddPhotosLayout reads
        // feedbackPhotoAdapter.photos.
        updateAddPhotosLayout()

        findViewById<View>(R.id.clFeedback)?.let {
            it.viewTreeObserver?.addOnGlobalLayoutListener(KeyboardLayoutListener(it, this))
        }

        // Ordinals 0 to 4 map to fixed strings, and any later entry falls back to
        // item_sound_effect.
        for (type in FeedbackType.entries) {
            val textView =
                layoutInflater.inflate(R.layout.d_website3, null) as AppCompatTextView
            textView.text =
                getString(
                    when (type.ordinal) {
                        0 -> R.string.item_voices
                        1 -> R.string.item_ads
                        2 -> R.string.item_force_close
                        3 -> R.string.item_speed
                        4 -> R.string.item_others
                        else -> R.string.item_sound_effect
                    }
                )
            flProblems.addView(textView)
            AdUtils.setClickWithDelay(ItemClickAction(textView, this, type, 0), textView)
        }
        // The hint shows 6, which matches the minimum trimmed length checked by canSubmit and
        // hasContent.
        contentEditText().hint = getString(R.string.suggest_center_hint, "6")
        contentEditText().addTextChangedListener(FeedbackTextWatcher(this, 0))

        val layoutParams = ivFeedbackBt.layoutParams as LinearLayout.LayoutParams
        // The button width is 88% of the screen width, so a 1080 px screen gives 950 px. For the
        // cost1 and cost2 themes, the height scales by the same ratio: 150 high and 300 wide
        // becomes 150*950/300 = 475 high. Other themes change only the width.
        val width = (resources.displayMetrics.widthPixels * 0.88f).toInt()
        val name = AdUtils.getThemeName(this)
        if (name == getThemeCost1()) {
            layoutParams.height = layoutParams.height * width / layoutParams.width
            layoutParams.width = width
        } else if (name == getThemeCost2()) {
            layoutParams.height = layoutParams.height * width / layoutParams.width
            layoutParams.width = width
        } else {
            layoutParams.width = width
        }
        ivFeedbackBt.layoutParams = layoutParams

        AdUtils.setClickWithDelay(FeedbackAction(this, 3), ivFeedbackBt)
    }

    fun contentEditText(): AppCompatEditText = etFeedbackContent

    fun feedbackInput(): AppCompatEditText = etFeedbackContent

    // sending needs at least 6 characters of text
    fun canSubmit(): Boolean = StringHelper.trim(contentEditText().text.toString()).length >= 6

    fun updatePhotoViews() = updateAddPhotosLayout()

    /**
     * True when at least one photo is attached or the trimmed text reaches 6 characters. Unlike
     * canSubmit, photos alone are enough.
     */
    fun hasContent(): Boolean {
        return photos.isNotEmpty() ||
                StringHelper.trim(contentEditText().text.toString()).toString().length >= 6
    }

    /**
     * Acts only on request 9019 with RESULT_OK. A resolved image path is wrapped in a FileProvider
     * URI under the authority packageName + ".provider". Whatever photoUri then holds is appended,
     * and when it is null the method returns without adding anything.
     */
    fun handleImagePick(requestCode: Int, resultCode: Int, data: Intent?) {
        // The superclass result handling runs here because onActivityResult delegates to this
        // method rather than calling super itself.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 9019) {
            try {
                val str = AppUtils2.getImagePath(this, data?.data)
                if (str != null) {
                    photoUri = FileProvider.getUriForFile(
                        this,
                        application.packageName + ".provider",
                        File(str)
                    )
                }
                val uri = photoUri ?: return
                photos.add(uri)
                // The adapter is notified after the append, so the insert lands at the new last
                // index.
                feedbackPhotoAdapter.notifyItemInserted(photos.size - 1)
                updateAddPhotosLayout()
            } catch (e: Exception) {
                AdUtils.logError("updateAddPhotosLayout", e)
            }
        }
    }

    /**
     * No photos shows only the single add button. One to five photos show the strip plus the
     * add-more button. Six or more hide both add buttons.
     */
    fun updateAddPhotosLayout() {
        if (photos.isEmpty()) {
            llAddPhotos.visibility = View.GONE
            ivFeedbackAddPhotos.visibility = View.VISIBLE
        } else if (photos.size > 5) {
            llAddPhotos.visibility = View.VISIBLE
            ivFeedbackAddPhotos.visibility = View.GONE
            ivFeedbackAddMorePhotos.visibility = View.GONE
        } else {
            llAddPhotos.visibility = View.VISIBLE
            ivFeedbackAddPhotos.visibility = View.GONE
            ivFeedbackAddMorePhotos.visibility = View.VISIBLE
        }
        if (feedbackPhotoAdapter.photos.size > 0) {
            // The scroll is posted to the main looper, so it runs after the current message has
            // finished applying the visibility changes.
            Handler(Looper.getMainLooper()).post {
                scrollView.fullScroll(View.FOCUS_DOWN)
            }
        }

        try {
            // This guard is needed because ivFeedbackBt is assigned in initData. The submit button
            // is visible only while hasContent is true.
            if (::ivFeedbackBt.isInitialized) {
                ivFeedbackBt.visibility = if (hasContent()) View.VISIBLE else View.GONE
            }
        } catch (e: Exception) {
            AdUtils.logError("OnPhotoUrisChanged", e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        handleImagePick(requestCode, resultCode, data)
        // Request 651 shows a FeedbackDialog. This activity is the dialog's dismiss listener, so
        // closing the dialog ends the activity.
        if (requestCode == 651) {

            val feedbackDialog = FeedbackDialog(this, null)
            feedbackDialog.initDialog()
            feedbackDialog.setOnDismissListener(this)
            feedbackDialog.show()
            // The dialog is kept so that onDestroy can dismiss it if it is still showing.
            this.feedbackDialog = feedbackDialog
        }
    }

    //-------------------------------------------------Theme Color------------------------------------------------------------

    /**
     * 获取主题名
     *
     * @param context
     */
    override fun getThemeTitle(context: Context): String {
        return AdUtils.getThemeName(context)
    }

    /**
     * 获取主题id
     *
     * @param context
     */
    override fun getThemeColor(context: Context): Int {
        return AdUtils.getThemeStyleResId(context)
    }

    /**
     * 设置图片主题色
     *
     * @param imageView
     */
    override fun applyTint(
        imageView: AppCompatImageView,
        context: Activity,
        themeStyleResId: Int,
        tint: ColorStateList?
    ) {
        AdUtils.loadTintedDrawable(imageView, context, themeStyleResId, tint)
    }

    /**
     * 获取样式ID
     *
     * @param themeAttrId
     * @param context
     */
    override fun getThemeStyle(themeAttrId: Int, context: Context): Int {
        return AdUtils.resolveThemeResId(themeAttrId, context, this)
    }

    override fun getThemeValue(
        context: Context,
        themeStyleResId: Int,
        paramInt: Int
    ): Int {
        return AdUtils.resolveThemeAttrOrDefault(this, context, themeStyleResId, paramInt)
    }

    /**
     * Each of these getters refreshes an AdUtils cache and returns a fixed theme name. initData
     * compares the cost1 and cost2 names with AdUtils.getThemeName.
     */
    override fun getThemeCost1(): String {
        AdUtils.refreshThemeCache1()
        return "cost1"
    }

    override fun getThemeCost2(): String {
        AdUtils.refreshThemeCache2()
        return "cost2"
    }

    override fun getThemeCost3(): String {
        AdUtils.refreshThemeCache3()
        return "cost3"
    }

    override fun getThemeCost4(): String {
        AdUtils.refreshThemeCache4()
        return "cost4"
    }

    override fun getThemeCost5(): String {
        AdUtils.refreshThemeCache5()
        return "cost5"
    }

    override fun getThemeDefault(): String {
        AdUtils.refreshThemeCache6()
        return "default"
    }

    override fun getThemeFree1(): String {
        AdUtils.refreshThemeCache7()
        return "free1"
    }

    override fun getThemeFree2(): String {
        AdUtils.refreshThemeCache8()
        return "free2"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that any views inflated afterwards pick it up.
        setTheme(getThemeColor(this@FeedbackActivity))
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Dismissing a dialog that is still showing before the activity is destroyed avoids
        // leaking its window.
        feedbackDialog?.dismiss()
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Reports RESULT_OK to the caller, then closes the activity once the feedback dialog goes
        // away.
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, FeedbackActivity::class.java))
        }
    }
}
