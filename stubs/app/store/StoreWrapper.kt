// Stand-in for datastore-core's store wrapper (kind 5 of app.volume.ui.DeferredSupplier);
// datastore is not in this build.
package app.store

class StoreWrapper(@JvmField val handle: app.datastore.StoreHandle)
