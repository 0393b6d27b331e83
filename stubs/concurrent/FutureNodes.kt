// Stand-in for the future internals (waiter and listener nodes, the future itself) that the
// abstract atomic-helper members of ads.util.AdUtils name; nothing in this build subclasses it.
package concurrent

class WaiterNode(@JvmField var thread: Thread?, @JvmField var next: WaiterNode?)

class ListenerNode(@JvmField val task: Runnable, @JvmField var next: ListenerNode?)

class ResolvableTask(@JvmField var value: Any?, @JvmField var listeners: ListenerNode?, @JvmField var waiters: WaiterNode?)
