/*
 * Exception for a failed AudioTrack write, carrying the code, the format and whether it is
 * recoverable.
 */
package app.tasks

import media.TrackFormat

class AudioWriteException(val errorCode:Int,  val format:TrackFormat?, val recoverable: Boolean):Exception("AudioTrack write failed: $errorCode") {
}
