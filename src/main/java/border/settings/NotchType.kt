/*
 * Describes one notch or hole choice: its normal and selected icon resources, a display name, and
 * the typeName string that is reported to the listener.
 */
package border.settings

internal data class NotchType(
    @JvmField val icon: Int, @JvmField val selIcon: Int, @JvmField val name: String, @JvmField val typeName: String
) {
    /**
     * Two entries are equal only when all four fields match. hashCode combines the same fields, so
     * equal entries hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotchType) return false
        if (name != other.name) return false
        if (typeName != other.typeName) return false
        if (icon != other.icon) return false
        return selIcon == other.selIcon
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = result * 31 + typeName.hashCode()
        result = result * 31 + icon.hashCode()
        result = result * 31 + selIcon.hashCode()
        return result
    }

    override fun toString(): String =
        "NotchType(name=$name, typeName=$typeName, icon=$icon, selIcon=$selIcon)"
}
