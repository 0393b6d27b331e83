// Stand-in for the VK myTarget SDK's MRAID orientation properties (not supported in banners).
package orientation

class OrientationProps(@JvmField val forceOrientation: String?)
