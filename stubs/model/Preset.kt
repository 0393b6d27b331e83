// Stand-in for the myTarget SDK's ad-choices menu action (its title and the link it opens).
package model

class Preset(@JvmField val title: String?, @JvmField val url: String?)
