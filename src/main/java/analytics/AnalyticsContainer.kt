package analytics

import android.app.Activity

/** Holds the screen ([owner]) that the custom colour list opens the colour picker on. */
class AnalyticsContainer(val owner: Activity)
