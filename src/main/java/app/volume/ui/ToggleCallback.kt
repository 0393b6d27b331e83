package app.volume.ui

/** An on/off answer kept in a ValueHolder (BorderTask 23 answers it with false). */
typealias ToggleCallback = (Boolean) -> Unit
