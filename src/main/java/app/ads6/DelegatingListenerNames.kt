package app.ads6

import android.os.Bundle
import app.session2.DelegatingListener

// The event-wait role's name for the Crashlytics analytics listener's "_ae" report
fun DelegatingListener.logAnalyticsEvent(event: Bundle?) = f(event)
