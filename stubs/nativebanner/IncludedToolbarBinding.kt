// Stand-in for the VK myTarget SDK's native banner view binding (ad.parser.BridgeListener kind 3
// and 12): the banner, its click handler and the engine holding its listeners.
package nativebanner

class IncludedToolbarBinding(@JvmField val banner: Any?, @JvmField val clickHandler: Any?, @JvmField val holder: Any?)
