/*
 * Keeps a set of widgets for one orientation with a group id and an optional id of a group it was
 * merged into. It can move its widgets into that group, measure them with a solver system and
 * render itself as text. mergeInto depends on assignGroup having set lastGroupId first. measure
 * rebuilds the measures list on every call.
 */
package app.ad

import com.bumptech.glide.manager.e_2
import java.lang.ref.WeakReference

class WidgetGroup {
    lateinit var widgets: ArrayList<x.e_2>
    var groupId: Int = 0
    var orientation: Int = 0
    var lastGroupId: Int = 0
    lateinit var measures: ArrayList<e_2>

    /**
     * Merges only when lastGroupId is not -1 and this group has widgets. Each group in the list
     * whose id matches receives this group's widgets. The emptiness check uses the count taken
     * before merging, so a group that had widgets stays in the list.
     */
    fun mergeInto(groups: ArrayList<WidgetGroup>) {
        val count = this.widgets.size
        if (this.lastGroupId != -1 && count > 0) {
            for (i in groups.indices) {
                val group = groups[i]
                if (this.lastGroupId == group.groupId) {
                    this.assignGroup(this.orientation, group)
                }
            }
        }
        if (count == 0) {
            groups.remove(this)
        }
    }

    /**
     * Returns 0 for an empty group. Otherwise it adds the first widget's parent container and
     * every widget to the system, runs x.k_2.a when the container's z0 (horizontal) or A0
     * (vertical) count is positive, and solves with p().
     */
    fun measure(system: v.c_2, orientation: Int): Int {
        val widgetCount = this.widgets.size
        if (widgetCount == 0) {
            return 0
        } else {
            val firstWidget = this.widgets[0]
            val container = firstWidget.T as x.f_2
            system.t()
            container.b(system, false)
            var i = 0
            while (i < this.widgets.size) {
                val widget = this.widgets[i]
                widget.b(system, false)
                ++i
            }
            if (orientation == 0 && container.z0 > 0) {
                x.k_2.a(container, system, this.widgets, 0)
            }
            if (orientation == 1 && container.A0 > 0) {
                x.k_2.a(container, system, this.widgets, 1)
            }
            // A solver exception is printed and not rethrown, so the extent below is read from
            // whatever values the system holds.
            try {
                system.p()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Rebuilds the list with one e_2(0) per widget on each call, so its size always
            // matches the widget count.
            this.measures = ArrayList()
            for (widget in this.widgets) {
                val measure = e_2(0)
                WeakReference(widget)
                v.c_2.n(widget.I)
                v.c_2.n(widget.J)
                v.c_2.n(widget.K)
                v.c_2.n(widget.L)
                v.c_2.n(widget.M)
                this.measures.add(measure)
            }
            // Orientation 0 returns n(K) minus n(I), for example 110 - 10 = 100. Any other
            // orientation returns n(L) minus n(J).
            return if (orientation != 0) {
                val bottom = v.c_2.n(container.J)
                val top = v.c_2.n(container.L)
                system.t()
                top - bottom
            } else {
                val left = v.c_2.n(container.I)
                val right = v.c_2.n(container.K)
                system.t()
                right - left
            }
        }
    }

    /**
     * Adds each widget to the other group only if it is not already there, so repeated merges add
     * no duplicates. It stamps the other group's id into n0 for orientation 0 or o0 otherwise,
     * then records that id as lastGroupId.
     */
    fun assignGroup(groupOrientation: Int, otherGroup: WidgetGroup) {
        for (widget in this.widgets) {
            if (!otherGroup.widgets.contains(widget)) {
                otherGroup.widgets.add(widget)
            }
            if (groupOrientation == 0) {
                widget.n0 = otherGroup.groupId
            } else {
                widget.o0 = otherGroup.groupId
            }
        }
        this.lastGroupId = otherGroup.groupId
    }

    /**
     * Example: orientation 1, groupId 3 and widgets with h0 "a" and "b" give "Vertical [3] < a b
     * >"; an empty group gives "Vertical [3] < >".
     */
    override fun toString(): String {
        val orientationText = when (this.orientation) {
            0 -> "Horizontal"
            1 -> "Vertical"
            2 -> "Both"
            else -> "Unknown"
        }
        val sb = StringBuilder()
        sb.append(orientationText)
        sb.append(" [")
        sb.append(groupId)
        sb.append("] <")
        var message = sb.toString()
        for (widget in this.widgets) {
            val tmp = StringBuilder()
            tmp.append(message)
            tmp.append(" ")
            tmp.append(widget.h0)
            message = tmp.toString()
        }
        return "$message >"
    }

    companion object {
        @JvmField
        var idCounter = 0
    }
}
