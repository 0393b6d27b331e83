package collection

import android.view.MenuItem
import androidx.collection.SimpleArrayMap
import androidx.core.internal.view.SupportMenuItem

// appcompat's BaseMenuWrapper item map: support item -> its framework wrapper
typealias MenuItemMap = SimpleArrayMap<SupportMenuItem, MenuItem>
