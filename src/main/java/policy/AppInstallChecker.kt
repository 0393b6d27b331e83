package policy

/** The privacy policy address the policy screen opens (set before it is started). */
object AppInstallChecker {
    @JvmStatic
    var policyUrl: String = ""
}
