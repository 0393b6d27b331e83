// Stand-in for the VK myTarget SDK's mediation "no data" status (ad.parser.BridgeListener logs it).
package mediation

class BannerAdRef(@JvmField val message: String?) {
    override fun toString(): String = message ?: ""
}
