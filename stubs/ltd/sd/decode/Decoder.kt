package ltd.sd.decode

// Stand-in for the vendor native decoder (ltd.sd.decode): loaded is true only when libdecode could be loaded.
object Decoder {
    @JvmField
    val loaded: Boolean = try {
        System.loadLibrary("decode")
        true
    } catch (e: Throwable) {
        false
    }
}
