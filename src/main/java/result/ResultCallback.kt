package result

// Yes/no outcome of an asynchronous step (TypedCallback kind 14 answers false on failure).
fun interface ResultCallback {
    fun onResult(success: Boolean)
}
