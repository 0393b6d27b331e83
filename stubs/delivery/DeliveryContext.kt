// Stand-in for the Firebase datatransport transport context (app.tasks.DispatchAdapter).
package delivery

class DeliveryContext(@JvmField val backendName: String)
