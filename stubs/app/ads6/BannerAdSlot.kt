// Stand-in for the InMobi mediation adapter's banner init-result slot (InMobiInitializer.initialize,
// InMobiBannerAdapter): an AdSessionConfig that the adapter subclasses.
package app.ads6

abstract class BannerAdSlot : AdSessionConfig
