package strings

import java.nio.charset.Charset

/** Charset of the byte comparisons in the signature checks. */
object EncodingConstants {
    @JvmField
    val CHARSET: Charset = Charsets.UTF_8

    /** The theme screen's name for CHARSET. */
    @JvmStatic
    val charset: Charset get() = CHARSET
}
