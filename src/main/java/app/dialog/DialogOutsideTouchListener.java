/*
 * Forwards touches that fall outside a dialog's content view to the dialog as outside touches. The
 * content bounds come from the content view's position and size, shifted by the frame offset saved
 * at construction. Touches inside return false so normal handling goes on; outside ones are
 * copied, relabeled and passed to the dialog's onTouchEvent, whose result is returned.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogOutsideTouchListener implements View.OnTouchListener {
    public final int left;
    public final int top;

    public final Dialog dialog;
    public final int touchSlop;

    /**
     * Only left and top of frame are kept, so later changes to the frame are not seen.
     */
    public DialogOutsideTouchListener(Dialog dialog,Rect frame) {
        this.dialog = dialog;
        this.left = frame.left;
        this.top = frame.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext())
                .getScaledWindowTouchSlop();
    }



    @Override
    public final boolean onTouch(android.view.View v, android.view.MotionEvent event) {
        View decorView = v.findViewById(android.R.id.content);

        int left = decorView.getLeft() + this.left;
        int right = left + decorView.getWidth();
        int top = this.top + decorView.getTop();
        int bottom = top + decorView.getHeight();
        if (new RectF((float)left, (float)top, (float)right, (float)bottom).contains(event.getX(), event.getY())) {
            return false;

        } else {
            // touches outside the content are handed to the dialog as outside touches
            MotionEvent event2 = MotionEvent.obtain(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                event2.setAction(MotionEvent.ACTION_OUTSIDE);
            }

            // Below API 28 the copy becomes a DOWN placed one pixel beyond the window touch slop
            // above and left of the origin: a slop of 16 puts it at (-17, -17).
            if (Build.VERSION.SDK_INT < 28) {
                event2.setAction(MotionEvent.ACTION_DOWN);
                event2.setLocation((float)(-this.touchSlop - 1), (float)(-this.touchSlop - 1));
            }

            v.performClick();
            return this.dialog.onTouchEvent(event2);
        }
    }
}
