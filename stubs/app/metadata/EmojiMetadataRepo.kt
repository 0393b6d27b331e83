// Stand-in for emoji2's metadata repo (typeface and metadata list), named by
// app.tasks.DispatchRunnable kind 21.
package app.metadata

import android.graphics.Typeface

class EmojiMetadataRepo(@JvmField val typeface: Typeface, @JvmField val metadata: Any?)
