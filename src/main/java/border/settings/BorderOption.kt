package border.settings

/** One slider row: its title, icon and saved value (0..100). */
class BorderOption(val title: String, val icon: Int, val value: Int)
