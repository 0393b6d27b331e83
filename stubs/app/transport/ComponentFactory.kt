// Stand-in for the data-transport component factory type that app.library.CallbackHolder is registered as.
package app.transport

interface ComponentFactory
