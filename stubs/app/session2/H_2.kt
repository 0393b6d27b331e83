// Stand-in for the Firebase Sessions event (shrunk name) that app.session2.DelegatingListener.send
// hands to the sessions transport; only the type is named.
package app.session2

class H_2
