// Stand-in for the Firebase Remote Config internals (fetched value, config snapshot) that
// app.tasks.DispatchAdapter then names; no server, so only the app's defaults exist.
package configs

class FetchedValue(@JvmField val value: String?)

class ConfigSnapshot(@JvmField val values: Map<String, String>)
