// Stand-in for the Firebase datatransport priority (app.tasks.SwitchTask kind 7).
package priority

enum class TransportPriority { DEFAULT, VERY_LOW, HIGHEST }
