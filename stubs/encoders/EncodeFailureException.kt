// Stand-in for the Firebase encoders failure (app.tasks.DispatchAdapter upload).
package encoders

class EncodeFailureException(message: String) : Exception(message)
