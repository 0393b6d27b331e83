/*
 * Frame layout that hosts a VerticalSeekBar as its first child and sizes and places it. onMeasure
 * measures the child within the padding and swaps the specs when the child is drawn rotated.
 * onSizeChanged is where placement happens. A rotated child is measured with its length fixed to
 * the available height, then layoutChild rotates it by 90 or 270 degrees and shifts it back into
 * view. An unrotated child is measured at its natural width and centered horizontally with a left
 * margin.
 */
package lanrilor.sound.loud.speaker.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.views.ViewHelper;

import java.util.WeakHashMap;

public class VerticalSeekBarWrapper extends FrameLayout {
    public VerticalSeekBarWrapper(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    /**
     * Only the first child counts; when it is missing or is not a VerticalSeekBar, the result is
     * null.
     */
    private VerticalSeekBar getChildSeekBar() {
        View childAt = getChildCount() > 0 ? getChildAt(0) : null;
        if (childAt instanceof VerticalSeekBar) {
            return (VerticalSeekBar) childAt;
        }
        return null;
    }

    /**
     * This reads the child's measured size, so the child must be measured first; onSizeChanged
     * does that before calling here.
     */
    public final void layoutChild(int width, int height) {
        VerticalSeekBar verticalSeekBar = getChildSeekBar();
        if (verticalSeekBar != null) {
            WeakHashMap weakHashMap = ViewHelper.weakMap;
            // A layout direction of 0 is left-to-right.
            boolean isLayoutDirectionLtr = getLayoutDirection() == 0;
            int rotationAngle = verticalSeekBar.getRotationAngle();
            int measuredWidth = verticalSeekBar.getMeasuredWidth();
            int measuredHeight = verticalSeekBar.getMeasuredHeight();
            int paddingRight = getPaddingRight() + getPaddingLeft();
            int paddingBottom = getPaddingBottom() + getPaddingTop();
            int availableWidth = Math.max(0, width - paddingRight);
            float childHeight = measuredHeight;
            // This centers the bar's thickness across the available width; for example, a width of
            // 200, no padding and a thickness of 40 give an offset of 80.
            float offset = (availableWidth - childHeight) * 0.5f;
            ViewGroup.LayoutParams layoutParams = verticalSeekBar.getLayoutParams();
            int availableHeight = Math.max(0, height - paddingBottom);
            // After rotation the bar's length runs vertically, so its width is set to the
            // available height and its height wraps its content.
            layoutParams.width = availableHeight;
            layoutParams.height = -2;
            verticalSeekBar.setLayoutParams(layoutParams);
            // The pivot is the bar's top-left corner in left-to-right layouts and its far end at
            // the top in right-to-left ones.
            verticalSeekBar.setPivotX(isLayoutDirectionLtr ? 0.0f : Math.max(0, availableHeight));
            verticalSeekBar.setPivotY(0.0f);
            if (rotationAngle == 90) {
                verticalSeekBar.setRotation(90.0f);
                if (isLayoutDirectionLtr) {
                    // A 90-degree turn about the top-left corner swings the bar to the left of x =
                    // 0. Shifting it by offset plus thickness puts it at 80 to 120 in the 200-wide
                    // example.
                    verticalSeekBar.setTranslationX(offset + childHeight);
                    verticalSeekBar.setTranslationY(0.0f);
                    return;
                }
                verticalSeekBar.setTranslationX(-offset);
                verticalSeekBar.setTranslationY(measuredWidth);
            } else if (rotationAngle != 270) {
            } else {
                verticalSeekBar.setRotation(270.0f);
                if (isLayoutDirectionLtr) {
                    // A 270-degree turn about the top-left corner lifts the bar above y = 0.
                    // Shifting it down by its length and right by the offset brings it back into
                    // view.
                    verticalSeekBar.setTranslationX(offset);
                    verticalSeekBar.setTranslationY(measuredWidth);
                    return;
                }
                verticalSeekBar.setTranslationX(-(childHeight + offset));
                verticalSeekBar.setTranslationY(0.0f);
            }
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int resultWidth;
        int resultHeight;
        View childSeekBar = getChildSeekBar();
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int mode2 = View.MeasureSpec.getMode(heightMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        // A width mode of 1073741824 is MeasureSpec.EXACTLY. An exact width, or a missing seek bar
        // child, falls back to the plain FrameLayout measurement.
        if (childSeekBar == null || mode == 1073741824) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int paddingRight = getPaddingRight() + getPaddingLeft();
        int paddingBottom = getPaddingBottom() + getPaddingTop();
        // The child specs keep the parent's modes but subtract the padding, clamped at 0.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, size - paddingRight), mode);
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(Math.max(0, size2 - paddingBottom), mode2);
        VerticalSeekBar verticalSeekBar = getChildSeekBar();
        boolean usesRotation = verticalSeekBar != null ? verticalSeekBar.usesViewRotation() : false;
        // A rotated child is measured with swapped specs, so its dimensions swap too
        if (usesRotation) {
            childSeekBar.measure(makeMeasureSpec2, makeMeasureSpec);
            resultWidth = childSeekBar.getMeasuredHeight();
            resultHeight = childSeekBar.getMeasuredWidth();
        } else {
            childSeekBar.measure(makeMeasureSpec, makeMeasureSpec2);
            resultWidth = childSeekBar.getMeasuredWidth();
            resultHeight = childSeekBar.getMeasuredHeight();
        }
        // For example, a rotated child measured 400 by 40 asks for 40 plus padding in width and
        // 400 plus padding in height. resolveSizeAndState then fits that to the parent's specs.
        setMeasuredDimension(View.resolveSizeAndState(resultWidth + paddingRight, widthMeasureSpec, 0), View.resolveSizeAndState(resultHeight + paddingBottom, heightMeasureSpec, 0));
    }

    @Override // android.view.View
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        boolean usesRotation;
        VerticalSeekBar verticalSeekBar = getChildSeekBar();
        if (verticalSeekBar != null) {
            usesRotation = verticalSeekBar.usesViewRotation();
        } else {
            usesRotation = false;
        }
        if (usesRotation) {
            VerticalSeekBar verticalSeekBar2 = getChildSeekBar();
            if (verticalSeekBar2 != null) {
                int paddingRight = getPaddingRight() + getPaddingLeft();
                int paddingBottom = getPaddingBottom() + getPaddingTop();
                // The length is exact at the available height, and the thickness is at most
                // (Integer.MIN_VALUE is AT_MOST) the available width.
                verticalSeekBar2.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, height - paddingBottom), 1073741824), View.MeasureSpec.makeMeasureSpec(Math.max(0, width - paddingRight), Integer.MIN_VALUE));
            }
            // layoutChild runs after this measure because it reads the child's new measured width
            // and height.
            layoutChild(width, height);
        } else {
            View childSeekBar = getChildSeekBar();
            if (childSeekBar != null) {
                int paddingRight2 = getPaddingRight() + getPaddingLeft();
                int paddingBottom2 = getPaddingBottom() + getPaddingTop();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childSeekBar.getLayoutParams();
                layoutParams.width = -2;
                layoutParams.height = Math.max(0, height - paddingBottom2);
                childSeekBar.setLayoutParams(layoutParams);
                // Measuring with 0 specs is UNSPECIFIED on both axes, which gives the bar's
                // natural width for centering.
                childSeekBar.measure(0, 0);
                int measuredWidth = childSeekBar.getMeasuredWidth();
                childSeekBar.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, width - paddingRight2), Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(Math.max(0, height - paddingBottom2), 1073741824));
                // 8388659 is Gravity.TOP | Gravity.START, so the margin below counts from the
                // start edge.
                layoutParams.gravity = 8388659;
                // For example, a width of 200, no padding and a natural width of 40 give a margin
                // of 80. A child wider than the space gets a negative margin.
                layoutParams.leftMargin = (Math.max(0, width - paddingRight2) - measuredWidth) / 2;
                childSeekBar.setLayoutParams(layoutParams);
            }
        }
        // The superclass is notified only after the child has been measured and placed.
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }
}
