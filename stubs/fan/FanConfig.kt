// Stand-in for the Facebook Audience Network loader's config that AppUtils2.startFanTask hands to
// its background task (the network is not in this build).
package fan

class FanConfig
