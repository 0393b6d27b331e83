/*
 * Wraps one string as a value object whose equality and hash follow that string alone.
 */
package headers

class StringHeader(val value: String) {

    /**
     * Two headers are equal only when both are StringHeader with matching values, and hashCode
     * agrees with this.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is StringHeader) {
            val header = other
            value == header.value
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "StringHeaderFactory{value='$value'}"
    }
}
