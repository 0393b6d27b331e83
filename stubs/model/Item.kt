// Stand-in for a library list item (app.tasks.DispatchAdapter handleEvent).
package model

class Item(@JvmField val value: Any?)
