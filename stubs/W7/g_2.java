// Stand-in for the HTTP client's response cache (shrunk name) that the cache-request branch of
// app.ui.PresetCache locks on. The app makes no HTTP cache, so nothing makes this object.
package W7;

public class g_2 {
}
