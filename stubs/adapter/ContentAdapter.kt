// Stands in for Glide's ModelLoader (used by WidgetViewBinder's dead copy of a loader factory).
package adapter

interface ContentAdapter
