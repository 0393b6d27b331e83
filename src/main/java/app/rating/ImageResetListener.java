/*
 * Finishes the icon swap that RatingDialogHelper.animateIconOut starts: once the shrink animation
 * ends, it sets the new image and animates the icon back to full size and opacity.
 */
package app.rating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ImageResetListener extends AnimatorListenerAdapter {

    public final RatingDialogHelper holder;
    public final int resId;

    public ImageResetListener(RatingDialogHelper controller, int resId) {
        this.holder = controller;
        this.resId = resId;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        try {
            holder.iconView.setImageResource(resId);
            // setListener(null) removes this listener from the view's reused animator, so the end
            // of the grow-back animation does not run the swap again.
            holder.iconView.animate().setListener(null).scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(120);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
