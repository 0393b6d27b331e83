// Stand-in for the colour list that app.tasks.SwitchTask kind 24 picks from (see
// display.ThemeApplier); no class of the app or a served library has it, so it holds no colours.
package themes

class ThemeColor(@JvmField val name: String) {
    companion object {
        @JvmField
        val palette: List<ThemeColor> = ArrayList()
    }
}
