/*
 * Holds a library name and its version as an immutable value; equality, hashing and the text form
 * all use both fields.
 */
package app.library

class LibraryVersion(val libraryName: String, version: String?) {
    /**
     * A null version is rejected at construction with a NullPointerException, so version is never
     * null.
     */
    val version: String = version ?: throw NullPointerException("Null version")

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is LibraryVersion) {
            return false
        }
        val libraryVersion = other
        return libraryName == libraryVersion.libraryName && version == libraryVersion.version
    }

    override fun hashCode(): Int {
        // Mixes the two field hashes with 1000003 by xor and multiplication, so equal name and
        // version pairs always hash alike.
        var hashCode = libraryName.hashCode() xor 1000003
        return hashCode * 1000003 xor version.hashCode()
    }

    override fun toString(): String {
        return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}"
    }
}
