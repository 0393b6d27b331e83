package strings

// Position in the app's hidden-string table; nothing is decoded in this build.
object StringTable {
    @JvmField
    var index = 0
}
