// Stand-in for a Firebase datatransport internal holding a string value (app.task.DispatchTask kind 0).
package token

class TokenHolder(@JvmField val value: String)
