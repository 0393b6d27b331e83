package accountsource

/**
 * The rewarded network asked for by an account id and a placement id (InMobi): [NAME] is the
 * adapter class the ad loader creates for its requests.
 */
object AccountSource {
    @JvmField
    val NAME: String = "app.ads6.GainAnimatorListener"
}
