package delegate

// Wraps the object a callback forwards to.
class DelegateHolder(@JvmField val delegate: Any?)
