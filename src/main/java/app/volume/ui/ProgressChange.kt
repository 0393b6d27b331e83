/*
 * Holds a progress value paired with a nullable flag for whether the user caused it.
 */
package app.volume.ui

data class ProgressChange(
    val progress: Float,
    val isFromUser: Boolean?
)
