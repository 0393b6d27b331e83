package functions

/** A deferred step run later by its holder: the library's no-argument function type. */
typealias Action = () -> Any?
