package app.ad

// The slot shown together with a dialog.
typealias DialogAdHolder = AdSlot
