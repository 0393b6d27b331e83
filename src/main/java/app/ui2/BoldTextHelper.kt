/*
 * Shows a text with its first <b>…</b> section set up for a gradient highlight. setHighlightedText
 * strips the tags, reads gradient colours from a theme attribute, finds where the bold text sits
 * in the stripped text and calls applyBoldGradient, which puts a SpannableString in the view and
 * posts a HighlightRunnable with the span bounds, colours and offsets. The two share
 * taggedBoldStart, which setHighlightedText sets just before the call and applyBoldGradient reads
 * and resets to -1. Any exception is logged and the view shows the text as given.
 */
package app.ui2

import ads.util.AdUtils
import android.animation.ValueAnimator
import android.graphics.Color
import android.text.SpannableString
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import java.util.regex.Pattern

object BoldTextHelper {


    val cachedViews = ArrayList<View>()
    val cachedSpans =  ArrayList<ValueAnimator>()

    // Position of the tagged bold text in the tag-free text, handed from setHighlightedText.
    private var taggedBoldStart = -1

    fun AppCompatTextView.setHighlightedText(fullText: String?, gradientAttr: Int, currentOffsets: FloatArray?) {
        try {
            // Non-greedy and without DOTALL, so only the first pair is used and it cannot span a
            // line break; a null fullText throws here and lands in the catch.
            val boldPattern = Pattern.compile("<b>(.*?)</b>")
            val matcher = boldPattern.matcher(fullText)
            val matchResult = if (matcher.find(0)) matcher.toMatchResult() else null

            if (matchResult == null) {
                text = fullText
                return
            }

            val boldText = matchResult.group(1)
            // Every <b> and </b> tag is removed, not only the matched pair.
            val cleanText = fullText?.replace(Regex("</?b>"), "")

            val typedValue = TypedValue()
            context.theme.resolveAttribute(gradientAttr, typedValue, true)

            // The attribute must resolve to an array resource; white is the default for undefined
            // entries, and the array is recycled once read.
            val colorsArray = context.resources.obtainTypedArray(typedValue.resourceId)
            val gradientColors = IntArray(colorsArray.length()) { colorsArray.getColor(it, Color.WHITE) }
            colorsArray.recycle()

            // Counts the tag characters before the bold text, including the match's own opening
            // tag, so subtracting them gives its index in the stripped text: for "Get <b>Pro</b>
            // now", start(1) is 7, minus 3 gives 4, where "Pro" starts in "Get Pro now".
            val tagsBefore = Regex("</?b>").findAll(fullText!!.substring(0, matchResult.start(1))).sumOf { it.value.length }
            taggedBoldStart = matchResult.start(1) - tagsBefore
            applyBoldGradient(cleanText, boldText, gradientColors, currentOffsets)
        } catch (e: Exception) {
            AdUtils.logError("iuhgt", e)
            text = fullText
        }
    }




    val PULSE_SCALES = floatArrayOf(1.0f, 1.02f, 1.0f, 1.02f, 1.0f)
    val PULSE_OFFSETS = floatArrayOf(0.0f, 0.25f, 0.5f, 0.75f, 1.0f)
    fun AppCompatTextView.applyBoldGradient(fullText: String?, boldText: String, colors: IntArray?, offsetInput: FloatArray?) {
        try {
            val boldPortion = boldText
            val cleanText = fullText
            val tagged = taggedBoldStart
            taggedBoldStart = -1
            // The handed-over index is used only if the bold text really starts there; otherwise,
            // as on a direct call, the first occurrence is used, which may be an earlier identical
            // word.
            val startIndex = if (tagged >= 0 && cleanText!!.startsWith(boldPortion, tagged)) tagged else cleanText!!.indexOf(boldPortion)

            // Bold text that cannot be found leaves plain text with no highlight.
            if (startIndex < 0) {
                text = fullText
                return
            }

            val endIndex = startIndex + boldPortion.length
            val spannable = SpannableString(cleanText)
            setText(spannable, TextView.BufferType.SPANNABLE)

            // endIndex is exclusive, and the highlight work runs later from the view's message
            // queue, not during this call.
            post(HighlightRunnable(this, startIndex, endIndex, fullText,colors,offsetInput,spannable))

        } catch (e: Exception) {
            AdUtils.logError("iuhgt1",e)
            text = fullText
        }
    }

}
