// Stand-in for kotlinx-coroutines' internal Unconfined dispatcher type, which
// app.coroutine.InterceptingDispatcher.isDispatchNeeded tests for: a dispatcher that runs blocks in
// place marks itself with this. No dispatcher in this build does.
package app.coroutine

interface UnconfinedMarker
