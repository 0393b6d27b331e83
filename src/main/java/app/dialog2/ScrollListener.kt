/*
 * Serves two unrelated lists from one scroll listener, chosen by mode. Mode 0 shows a view while
 * the preset grid moves, and hides it once scrolling stops with item 0 fully visible. Mode 1 reads
 * a visible position from week.e0's layout manager and stores a value derived from it in week.a0.
 * It also writes formatted text into a button, which is announced when scrolling stops.
 */
package app.dialog2

import android.text.format.DateUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.i_2
import com.google.android.material.datepicker.l_2
import com.google.android.material.datepicker.p_2
import com.google.android.material.datepicker.t_2

/**
 * Mode 0 hides a view while the preset grid shows its first item completely;
 * mode 1 keeps a month label in sync with a scrolling month list.
 */
class ScrollListener : RecyclerView.OnScrollListener {
    @JvmField val mode: Int
    /**
     * The fields are typed Any and cast per mode. The two constructors fill different slots (mode
     * 1 puts week in extra and month in owner), so each mode's casts only match its own
     * constructor.
     */
    @JvmField val owner: Any
    @JvmField val target: Any
    @JvmField val extra: Any

    constructor(dialog: EqPresetDialog, lm: GridLayoutManager, btnSave: View) : super() {
        this.mode = 0
        this.owner = dialog
        this.target = lm
        this.extra = btnSave
    }

    constructor(
        week: i_2,
        month: p_2,
        scrollView: MaterialButton,
    ) : super() {
        this.mode = 1
        this.extra = week
        this.owner = month
        this.target = scrollView
    }

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int,
    ) {
        when (mode) {
            0 -> {
                val scrollState = recyclerView.getScrollState()
                val lm = target as GridLayoutManager
                val btnSave = extra as View
                // Scroll state 0 is RecyclerView.SCROLL_STATE_IDLE. onScrollStateChanged applies
                // the same visibility rule with the new state, so the view is right both during a
                // fling and when it settles.
                if (scrollState == 0) {
                    if (lm.findFirstCompletelyVisibleItemPosition() == 0) {
                        btnSave.visibility = View.INVISIBLE
                    } else {
                        btnSave.visibility = View.VISIBLE
                    }
                } else {
                    btnSave.visibility = View.VISIBLE
                }
                return
            }
            else -> {
                val week = extra as i_2
                // Scrolling toward the start (dx < 0) uses the first visible position; any other
                // dx uses the last visible one.
                val position = if (dx < 0) {
                    (week.e0.getLayoutManager() as LinearLayoutManager).findFirstVisibleItemPosition()
                } else {
                    (week.e0.getLayoutManager() as LinearLayoutManager).findLastVisibleItemPosition()
                }
                val constraints = (owner as p_2).a

                val calendar = t_2.a(constraints.a.a)
                // The same starting value is offset by position twice: once for week.a0, and once,
                // with an extra field set, before the label is formatted.
                calendar.add(2, position)
                week.a0 = l_2(calendar)

                val firstDay = t_2.a(constraints.a.a)
                firstDay.add(2, position)
                firstDay.set(5, 1)

                val monthStart = t_2.a(firstDay)
                monthStart.get(2)
                monthStart.get(1)
                monthStart.getMaximum(7)
                monthStart.getActualMaximum(5)
                monthStart.getTimeInMillis()

                val str = DateUtils.formatDateTime(null, monthStart.getTimeInMillis(), 8228)
                (target as MaterialButton).setText(str)
                return
            }
        }
    }

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int,
    ) {
        when (mode) {
            0 -> {
                val lm = target as GridLayoutManager
                val btnSave = extra as View
                if (newState == 0) {
                    if (lm.findFirstCompletelyVisibleItemPosition() == 0) {
                        btnSave.visibility = View.INVISIBLE
                    } else {
                        btnSave.visibility = View.VISIBLE
                    }
                } else {
                    btnSave.visibility = View.VISIBLE
                }
                return
            }
            else -> {
                if (newState == 0) {
                    // Announcing only on the idle state gives screen readers one update per scroll
                    // instead of one per frame.
                    recyclerView.announceForAccessibility((target as MaterialButton).getText())
                }
                return
            }
        }
    }
}
