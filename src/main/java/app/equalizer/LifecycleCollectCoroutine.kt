package app.equalizer

import androidx.lifecycle.S_2

suspend fun lifecycleCollectCoroutine(owner: EqualizerFragment) {
    // Starts with a null second argument, then passes the fragment to S_2.h.
    val state = StartJobsCoroutine(owner, null)
    S_2.h(owner, state)
}
