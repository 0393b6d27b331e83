/*
 * Models one connection point of a layout widget, which can link to another anchor with a margin
 * and an optional gone margin. When an anchor connects, it adds itself to its target's dependents
 * set, so links can be followed from target back to source in addToSolver and
 * hasResolvedDependents. getResolvedMargin picks between the connection margin, the gone margin
 * and zero from the visibility of the owner and the target. isValidConnection decides which type
 * pairs may link, and reset undoes a link and clears every margin.
 */
package app.layout

import app.ad.LinearSystemHelper
import app.ad.WidgetGroup
import app.solver.AnchorTypes
import app.solver.SolverVariable
import java.util.HashSet

class ConstraintAnchor(
    public final val owner: ConstraintWidget,
    public final val type: Int
) {
    @JvmField
    public var margin: Int = 0
    /**
     * Set only by setMargin and cleared by reset; while false, getMargin reports 0 whatever margin
     * holds.
     */
    public var hasMargin: Boolean = false
    public var target: ConstraintAnchor? = null
    public var solverVariable: SolverVariable? = null
    /**
     * Anchors whose target is this one; stays null until the first incoming connection and is set
     * back to null when reset removes the last one.
     */
    public var dependents: HashSet<ConstraintAnchor?>? = null
    public var connectionMargin: Int = 0
    /**
     * Int.MIN_VALUE means no gone margin, so getResolvedMargin falls back to connectionMargin.
     */
    public var goneMargin: Int = -2147483648

    public override fun toString(): String {
        return "${owner.debugName}:${kotlin.jvm.internal.i_2.y(type)}"
    }

    /**
     * Hands the owner widget of each dependent anchor to LinearSystemHelper.findDependents with
     * the same orientation and group; does nothing when no anchor has connected here.
     */
    public fun addToSolver(orientation: Int, groups: ArrayList<*>, group: WidgetGroup) {
        val anchors = dependents ?: return
        val iterator: Iterator<*> = anchors.iterator()

        while (iterator.hasNext()) {
            val dependent: ConstraintAnchor = iterator.next() as ConstraintAnchor
            LinearSystemHelper.findDependents(dependent.owner, orientation, groups, group)
        }
    }

    /**
     * Unforced connect, so a pair that isValidConnection rejects is silently not linked because
     * the Boolean result is dropped.
     */
    public fun connect(anchor: ConstraintAnchor?, margin: Int) {
        connectAnchor(anchor, margin, Int.MIN_VALUE, false)
    }

    /**
     * A null anchor disconnects through reset and counts as success; force skips the type check,
     * otherwise an invalid pair returns false with no state changed.
     */
    public fun connectAnchor(anchor: ConstraintAnchor?, margin: Int, goneMargin: Int, force: Boolean): Boolean {
        if (anchor == null) {
            reset()
            return true
        } else if (!force && !isValidConnection(anchor)) {
            return false
        } else {
            target = anchor
            // Creates the target's dependents set lazily so the registration below always has a
            // set to add to.
            if (anchor.dependents == null) {
                anchor.dependents = HashSet<ConstraintAnchor?>()
            }

            val currentTarget = target
            if (currentTarget != null) {
                val targetDependents = currentTarget.dependents
                if (targetDependents != null) {
                    targetDependents.add(this)
                }
            }

            connectionMargin = margin
            this.goneMargin = goneMargin
            return true
        }
    }

    /**
     * Reuses an existing variable by resetting it, so holders of the old reference keep the same
     * object.
     */
    public fun createSolverVariable() {
        if (solverVariable == null) {
            solverVariable = SolverVariable(1)
        } else {
            solverVariable!!.reset()
        }
    }

    public fun getMargin(): Int {
        return if (hasMargin) margin else 0
    }

    /**
     * Example: connectionMargin 16, goneMargin 4. If the target's owner has visibility 8 the
     * result is 4, otherwise 16. If this anchor's own owner has visibility 8 the result is 0
     * whatever the margins are.
     */
    public fun getResolvedMargin(): Int {
        if (owner.visibility == 8) {
            return 0
        } else {
            return if (goneMargin != Int.MIN_VALUE) {
                val currentTarget = target
                if (currentTarget != null && currentTarget.owner.visibility == 8) goneMargin else connectionMargin
            } else {
                connectionMargin
            }
        }
    }

    /**
     * Maps the ordinal of this anchor's type to one of the owner's side anchors for ordinals 1 to
     * 4 and to null for 0 and 5 to 8; any other ordinal throws AssertionError.
     */
    public fun resolveAnchor(): ConstraintAnchor? {
        val widget = owner
        when (AnchorTypes.ordinalOf(type)) {
            0 -> return null
            1 -> return widget.rightAnchor
            2 -> return widget.bottomAnchor
            3 -> return widget.leftAnchor
            4 -> return widget.topAnchor
            5 -> return null
            6 -> return null
            7 -> return null
            8 -> return null
            else -> throw AssertionError(kotlin.jvm.internal.i_2.y(type))
        }
    }

    /**
     * True as soon as one dependent's resolved anchor is connected, false when there are no
     * dependents or none qualify.
     */
    public fun hasResolvedDependents(): Boolean {
        val anchors = dependents
        if (anchors == null) {
            return false
        } else {
            val iterator: Iterator<*> = anchors.iterator()

            do {
                if (!iterator.hasNext()) {
                    return false
                }
            } while (!(iterator.next() as ConstraintAnchor).resolveAnchor()!!.isConnected())

            return true
        }
    }

    public fun isConnected(): Boolean {
        return target != null
    }

    /**
     * Rules by the owner's type ordinal. Example: ordinal 1 accepts target type 2 or 4, and also 8
     * when the target's owner is a Guideline. Ordinals 0, 7 and 8 never link to a different type,
     * and a null anchor is always rejected.
     */
    public fun isValidConnection(anchor: ConstraintAnchor?): Boolean {
        if (anchor == null) {
            return false
        } else {
            val ownType = type
            val anchorOwner = anchor.owner
            val anchorType = anchor.type
            if (anchorType == ownType) {
                // Same-type anchors of type 6 may only link when both widgets allow it
                return ownType != 6 || anchorOwner.hasBaseline && owner.hasBaseline
            } else {
                val ordinal = AnchorTypes.ordinalOf(ownType)

                return when (ordinal) {
                    0 -> false
                    1, 3 -> {
                        val matches = anchorType == 2 || anchorType == 4
                        if (anchorOwner is Guideline) matches || anchorType == 8 else matches
                    }
                    2, 4 -> {
                        val matches = anchorType == 3 || anchorType == 5
                        if (anchorOwner is Guideline) matches || anchorType == 9 else matches
                    }
                    5 -> anchorType != 2 && anchorType != 4
                    6 -> anchorType != 6 && anchorType != 8 && anchorType != 9
                    7 -> false
                    8 -> false
                    else -> throw AssertionError(kotlin.jvm.internal.i_2.y(ownType))
                }
            }
        }
    }

    /**
     * Removes this anchor from its target's dependents, and drops that set once it is empty so
     * later null checks see no dependents. It then clears this anchor's own link, dependents and
     * all margin state.
     */
    public fun reset() {
        if (target != null) {
            val targetDependents = target!!.dependents
            if (targetDependents != null) {
                targetDependents.remove(this)
                if (target!!.dependents!!.size == 0) {
                    target!!.dependents = null
                }
            }
        }

        dependents = null
        target = null
        connectionMargin = 0
        goneMargin = Int.MIN_VALUE
        hasMargin = false
        margin = 0
    }

    /**
     * Marks the margin as explicit, so getMargin starts returning it.
     */
    public fun setMargin(margin: Int) {
        this.margin = margin
        hasMargin = true
    }
}
