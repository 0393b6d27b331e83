// Stand-in for the Firebase Remote Config container of fetched values (app.task.TaskRunnable
// kind 3, app.tasks.DispatchAdapter); no server, so it holds only the app's defaults.
package app.config

class ConfigSnapshot(@JvmField val values: Map<String, String>)
