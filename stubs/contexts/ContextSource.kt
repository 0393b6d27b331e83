// Stand-in for the services SDK's source of its context holder.
package contexts

class ContextSource(val holder: Any?)
