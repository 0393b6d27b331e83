/*
 * Presenter that rounds the header outline and adjusts two icons by theme name. Themes cost4 and
 * cost5 swap in their own drawables with the tint removed. For other themes the top icon is left
 * as it is, while the bottom icon gets a tint color picked per theme, with faq_settings_on_primary
 * as the fallback.
 */
package app.setting.handlers

import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.setting.NotificationStyleActivity
import ads.util.AdUtils
import androidx.core.widget.ImageViewCompat
import androidx.core.content.ContextCompat

class ThemeIconBinder(containerView: View?, contentView: View?, footerView: View?, val topIconView: AppCompatImageView?, val bottomIconView: AppCompatImageView?) : NotificationStylePresenter(containerView, contentView, footerView) {
    override fun bindStyle(activity: NotificationStyleActivity) {
        NotificationStyleActivity.applyRoundedOutline(activity, headerView)
        topIconView?.let { iv ->
            val tn = AdUtils.getThemeName(activity)
            when {
                // The tint is cleared so that the drawable shows its own colors instead of a theme
                // tint.
                tn == activity.themeCost4 -> { iv.setImageResource(R.drawable.arrow_back1); ImageViewCompat.setImageTintList(iv, null) }
                tn == activity.themeCost5 -> { iv.setImageResource(R.drawable.arrow_back2); ImageViewCompat.setImageTintList(iv, null) }
            }
        }
        bottomIconView?.let { iv ->
            val tn = AdUtils.getThemeName(activity)
            when {
                // cost2 and cost3 keep the existing drawable and only tint it with their own
                // surface-variant color.
                tn == activity.themeCost2 -> ImageViewCompat.setImageTintList(iv, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.on_surface_variant_cost2)))
                tn == activity.themeCost3 -> ImageViewCompat.setImageTintList(iv, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.on_surface_variant_cost3)))
                // cost4 and cost5 dim the bottom icon through alpha, 0.6 and 0.4 respectively,
                // instead of tinting it.
                tn == activity.themeCost4 -> { iv.setImageResource(R.drawable.ic_battery_on1); ImageViewCompat.setImageTintList(iv, null); iv.alpha = 0.6f }
                tn == activity.themeCost5 -> { iv.setImageResource(R.drawable.ic_battery_on2); ImageViewCompat.setImageTintList(iv, null); iv.alpha = 0.4f }
                else -> ImageViewCompat.setImageTintList(iv, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.faq_settings_on_primary)))
            }
        }
    }
}
