// Stand-in for the Firebase datatransport CCT backend (read timeout, encoder holder), named by
// app.tasks.DispatchAdapter upload.
package backend

class EncoderHolder(@JvmField val config: Any)

class TransportBackend(@JvmField val readTimeout: Int, @JvmField val encoderHolder: EncoderHolder)
