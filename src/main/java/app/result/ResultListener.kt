package app.result

// Result code (and optional detail) of a profile-install run, forwarded to its receiver.
interface ResultListener {
    fun onResult(code: Int, data: java.io.Serializable?)
}
