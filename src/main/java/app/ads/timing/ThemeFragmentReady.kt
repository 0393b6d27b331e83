package app.ads.timing

import theme.ThemeFragment

// The tracker's name for the theme dialog being on screen, so a reward result can update it now
fun ThemeFragment.isReadyToLoad(): Boolean = isAdded
