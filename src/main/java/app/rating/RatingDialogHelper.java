/*
 * Builds and updates a star-rating dialog. createDialog inflates a layout chosen from the RateInfo
 * flags (dark mode, right-to-left, flipping, cancel on outside tap), stores the key views in
 * fields, attaches one shared click listener to all five stars, shows the dialog and posts a
 * delayed action for the given StarGroup. updateState then reads the state field and, through
 * animateIconOut and ImageResetListener, swaps the face icon, the label texts and the button.
 * Because updateState uses the view fields directly, createDialog has to run first.
 * applyWindowStyle is static and styles the navigation bar of any AppDialog.
 */
package app.rating;

import androidx.core.content.ContextCompat;

import app.click.ClickDispatcher;

import androidx.core.widget.AutoSizeableTextView;

import androidx.core.widget.TextViewCompat;

import insets.InsetsHelper;

import ui.WindowHelper;

import app.ads5.AdClickListener;

import stars.StarGroup;

import app.callback.TypedCallback;

import app.rating.model.RateInfo;

import tasks.DelayedAction;

import dialogs.AppDialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.StarCheckView;

import lanrilor.sound.loud.speaker.booster.R;

public final class RatingDialogHelper {

    /**
     * The view fields stay null until createDialog fills them; animateIconOut checks for a null
     * icon, but updateState expects the others to be set.
     */
    public AppDialog dialog;
    public ImageView iconView;
    public TextView titleText;
    public TextView minLabel;
    public TextView maxLabel;
    public StarCheckView star1;
    public StarCheckView star2;
    public StarCheckView star3;
    public StarCheckView star4;
    public StarCheckView star5;
    /**
     * 0 means no star is chosen; 1 to 5 are the star count that updateState shows.
     */
    public int state;
    public TextView submitButton;
    public LinearLayout buttonContainer;
    public StarGroup controller;

    /**
     * A null dialog or window returns without doing anything. Any exception is printed and
     * swallowed, so styling can stop partway, for example after the colour has been set but before
     * the bar appearance is changed.
     */
    public static void applyWindowStyle(final AppDialog dialog, boolean sad) {
        if (dialog == null) return;
        final Window window = dialog.getWindow();
        if (window == null) return;

        try {
            int clearFlag = 134217728;
            window.clearFlags(clearFlag);
            window.addFlags(Integer.MIN_VALUE);

            // The sad flag selects the navigation bar colour here and the bar icon appearance
            // below, so the two always match the same mood.
            if (sad) {
                window.setNavigationBarColor(ContextCompat.getColor(dialog.getContext(), R.color.rate_navbar_sad));
            } else {
                window.setNavigationBarColor(ContextCompat.getColor(dialog.getContext(), R.color.rate_navbar));
            }

            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 31) {
                WindowHelper.disableContrast(window);
            }
            // From API 30 the appearance goes through the window's WindowInsetsController; older
            // versions change the decor view's system UI flags instead.
            if (sdkInt >= 30) {
                final WindowInsetsController insetsController = window.getInsetsController();
                if (insetsController != null) {
                    if (sad) {
                        InsetsHelper.setLightAppearance(insetsController);
                    } else {
                        InsetsHelper.clearLightAppearance(insetsController);
                    }
                }
            } else {
                final View decorView = window.getDecorView();
                final int visibility = decorView.getSystemUiVisibility();
                final int bit = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                // The light-navigation-bar bit is cleared when sad and set otherwise, and every
                // other bit is kept. For example, visibility 0x10 becomes 0 when sad and stays
                // 0x10 otherwise.
                decorView.setSystemUiVisibility(sad ? (visibility & ~bit) : (visibility | bit));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The theme follows info.darkMode. The content is inflated without a parent because
     * setContentView attaches it later.
     */
    public final AppDialog createDialog(Activity activity, RateInfo info, StarGroup controller, TypedCallback callback) {
        int themeRes = info.darkMode ? R.style.RateDialogTheme_Dark : R.style.RateDialogTheme_Light;
        AppDialog dialog = new AppDialog(activity, themeRes);

        View contentView;
        // Not RTL, or RTL with flipDefaultLayout, uses the standard layout, and in the RTL case
        // the header and decoration images are mirrored with scaleX -1. Only RTL without flipping
        // loads the dedicated RTL layout.
        if (!info.rtl || info.flipDefaultLayout) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_rate, null);

            if (info.rtl) {
                ((ImageView) contentView.findViewById(R.id.mImgFlipHeader)).setScaleX(-1f);
                View deco = contentView.findViewById(R.id.iv_deco_rate);
                deco.setScaleX(-1f);
            }
        } else {
            contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_rate_rtl, null);
        }

        // The cast assumes the root group in both layouts is a RelativeLayout; changing either
        // layout's root type would throw here.
        ViewGroup group = (RelativeLayout) contentView.findViewById(R.id.rl_dialog_rate);
        // A tap on the backdrop reaches contentView's ClickDispatcher. Making the inner group
        // clickable makes it consume its own taps, so taps on the card do not reach that listener.
        if (info.cancelableOutside) {
            dialog.setCanceledOnTouchOutside(true);
            contentView.setOnClickListener(new ClickDispatcher(dialog, 1));
            group.setClickable(true);
        }

        ViewGroup card = contentView.findViewById(R.id.mCardView);
        this.iconView = (ImageView) contentView.findViewById(R.id.mImgHeader);
        this.titleText = (TextView) contentView.findViewById(R.id.mTvTitle);
        this.buttonContainer = contentView.findViewById(R.id.mLayoutBottom);
        this.submitButton = contentView.findViewById(R.id.mBtnSend);
        this.minLabel = (TextView) contentView.findViewById(R.id.mTvPoor);
        this.maxLabel = (TextView) contentView.findViewById(R.id.mTvExcellent);

        // Only dark mode changes colours here; light mode keeps the colours defined in the layout.
        if (info.darkMode) {
            group.setBackgroundResource(R.drawable.bg_rate_group_dark);
            card.setBackgroundResource(R.drawable.bg_rate_card_dark);
            this.titleText.setTextColor(ContextCompat.getColor(activity, R.color.rate_text_dark));
            this.minLabel.setTextColor(ContextCompat.getColor(activity, R.color.rate_text_dark));
            this.maxLabel.setTextColor(ContextCompat.getColor(activity, R.color.rate_text_dark));
        }

        this.iconView.setImageResource(R.drawable.ic_rate_face);
        this.titleText.setText(info.title);
        this.titleText.setVisibility(View.VISIBLE);
        // This starting state matches updateState case 0: the title is shown, the labels are
        // hidden, and the button is disabled and half transparent until a star is chosen.
        this.minLabel.setVisibility(View.INVISIBLE);
        this.maxLabel.setVisibility(View.INVISIBLE);
        this.submitButton.setEnabled(false);
        this.submitButton.setAlpha(0.5f);
        this.buttonContainer.setAlpha(0.5f);
        this.submitButton.setText(activity.getString(R.string.rate_button).toUpperCase());

        this.star1 = contentView.findViewById(R.id.star_1);
        this.star2 = contentView.findViewById(R.id.star_2);
        this.star3 = contentView.findViewById(R.id.star_3);
        this.star4 = contentView.findViewById(R.id.star_4);
        this.star5 = contentView.findViewById(R.id.star_5);

        // One listener is shared by all five stars, so it has to tell them apart from the view it
        // receives.
        AdClickListener clickListener = new AdClickListener(this, info, callback);
        this.star1.setOnClickListener(clickListener);
        this.star2.setOnClickListener(clickListener);
        this.star3.setOnClickListener(clickListener);
        this.star4.setOnClickListener(clickListener);
        this.star5.setOnClickListener(clickListener);

        // The feature is requested on both the AppCompat delegate and the platform window, and
        // before setContentView, because window features cannot be requested after content is set.
        dialog.getDelegate().requestWindowFeature(1);
        dialog.getWindow().requestFeature(1);
        dialog.setContentView(contentView);
        dialog.show();

        // These calls come after show(). With a transparent background and -1 (MATCH_PARENT) for
        // both sizes, the window fills the screen and only the inflated layout's own backgrounds
        // are visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(-1, -1);

        // The action runs on the UI thread about 1.2 s after the dialog opens, through
        // contentView's message queue; it receives the controller parameter and the value 21.
        contentView.postDelayed(new DelayedAction(controller, 21), 1200L);

        return dialog;
    }

    /**
     * The icon shrinks to 0.2 scale and alpha over 120 ms, then ImageResetListener sets resId and
     * grows it back over another 120 ms, so one swap takes about 240 ms. A null icon means nothing
     * happens.
     */
    public final void animateIconOut(int resId) {
        ImageView icon = this.iconView;
        if (icon != null) {
            icon.animate().scaleX(0.2f).scaleY(0.2f).alpha(0.2f).setDuration(120)
                    .setListener(new ImageResetListener(this, resId));
        }
    }

    // state 0 resets the dialog; 1 to 5 show the matching rating.
    public final void updateState(Context context, RateInfo info, TypedCallback callback) {
        // These defaults apply whenever the switch matches no case. A state outside 0 to 5
        // therefore shows the high face, title and message with the standard button, and enables
        // it.
        int iconRes = R.drawable.ic_rate_face;
        int labelRes = R.string.rate_high_title;
        int maxLabelRes = R.string.rate_high_message;
        int buttonRes = R.string.rate_button;

        switch (this.state) {
            // Case 0 returns early, so the labels stay hidden and the button stays disabled
            // instead of falling through to the enabling code below.
            case 0:
                animateIconOut(R.drawable.ic_rate_face);
                this.titleText.setVisibility(View.VISIBLE);
                this.minLabel.setVisibility(View.INVISIBLE);
                this.maxLabel.setVisibility(View.INVISIBLE);
                this.submitButton.setEnabled(false);
                this.submitButton.setAlpha(0.5f);
                this.buttonContainer.setAlpha(0.5f);
                return;
            case 1:
                // onRatingSelected receives the zero-based value state - 1. For example, state 3
                // passes 2 and shows face 3 with the low title and message.
                this.controller.onRatingSelected(0);
                iconRes = R.drawable.ic_rate_face_1;
                maxLabelRes = R.string.rate_low_message;
                labelRes = R.string.rate_low_title;
                buttonRes = R.string.rate_button;
                break;
            case 2:
                this.controller.onRatingSelected(1);
                iconRes = R.drawable.ic_rate_face_2;
                maxLabelRes = R.string.rate_low_message;
                labelRes = R.string.rate_low_title;
                buttonRes = R.string.rate_button;
                break;
            case 3:
                this.controller.onRatingSelected(2);
                iconRes = R.drawable.ic_rate_face_3;
                maxLabelRes = R.string.rate_low_message;
                labelRes = R.string.rate_low_title;
                buttonRes = R.string.rate_button;
                break;
            // From four stars upward the high texts are used; only five stars also changes the
            // button to the store text.
            case 4:
                this.controller.onRatingSelected(3);
                iconRes = R.drawable.ic_rate_face_4;
                maxLabelRes = R.string.rate_high_message;
                labelRes = R.string.rate_high_title;
                buttonRes = R.string.rate_button;
                break;
            case 5:
                this.controller.onRatingSelected(4);
                iconRes = R.drawable.ic_rate_face_5;
                maxLabelRes = R.string.rate_high_message;
                labelRes = R.string.rate_high_title;
                buttonRes = R.string.rate_button_store;
                break;
        }

        // Runs for states 1 to 5 and for any out-of-range state: the title is swapped for the two
        // labels and the button is enabled.
        animateIconOut(iconRes);
        this.titleText.setVisibility(View.INVISIBLE);
        this.minLabel.setVisibility(View.VISIBLE);
        this.maxLabel.setVisibility(View.VISIBLE);
        this.minLabel.setText(labelRes);
        this.maxLabel.setText(maxLabelRes);

        // From API 27, TextViewCompat applies auto-sizing. Below that, only views that implement
        // AutoSizeableTextView are auto-sized, and plain TextViews keep a fixed text size.
        if (Build.VERSION.SDK_INT >= 27) {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this.minLabel, 1);
        } else {
            TextView view = this.minLabel;
            if (view instanceof AutoSizeableTextView) {
                ((AutoSizeableTextView) view).setAutoSizeTextTypeWithDefaults(1);
            }
        }

        if (Build.VERSION.SDK_INT >= 27) {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this.maxLabel, 1);
        } else {
            TextView view = this.maxLabel;
            if (view instanceof AutoSizeableTextView) {
                ((AutoSizeableTextView) view).setAutoSizeTextTypeWithDefaults(1);
            }
        }

        // The button is only enabled after a rating is shown, so it cannot be pressed while state
        // is 0.
        this.submitButton.setText(buttonRes);
        this.submitButton.setEnabled(true);
        this.submitButton.setAlpha(1.0f);
        this.buttonContainer.setAlpha(1.0f);
    }
}
