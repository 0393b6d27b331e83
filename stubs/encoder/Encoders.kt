// Stand-in for the image loader's encoder interface and its options (stream-to-file encoder kind
// of app.callback.TypedCallback).
package encoder

import java.io.File

class EncodeOptions

interface DataEncoder {
    fun encode(o: Any?, file: File?, options: EncodeOptions?): Boolean
}
