// Stand-in for a media3 internal holding its owner (app.tasks.SwitchTask kind 1).
package holder

class OwnerRef(@JvmField val owner: Any?)
