// Stand-in for the Firebase encoders JSON writer and its config (app.tasks.DispatchAdapter upload):
// writes an object's string form as a JSON string.
package json

import android.util.JsonWriter
import java.io.Writer

class EncoderConfig(
    @JvmField val objectEncoders: Map<Class<*>, Any>,
    @JvmField val valueEncoders: Map<Class<*>, Any>,
    @JvmField val fallbackEncoder: Any?,
    @JvmField val ignoreNulls: Boolean
)

class JsonObjectWriter(
    writer: Writer,
    private val objectEncoders: Map<Class<*>, Any>,
    private val valueEncoders: Map<Class<*>, Any>,
    private val fallbackEncoder: Any?,
    private val ignoreNulls: Boolean
) {
    @JvmField
    val jsonWriter = JsonWriter(writer)

    fun write(value: Any?): JsonObjectWriter {
        if (value == null && ignoreNulls) return this
        jsonWriter.value(value?.toString())
        return this
    }

    fun finish() {
        jsonWriter.flush()
    }
}
