package app.dialog3

import android.app.Activity
import android.content.DialogInterface
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lanrilor.sound.loud.speaker.booster.R
import ui.base.BaseBottomDialog

/**
 * The player chooser: a bottom sheet listing the music apps ([apps]: ResolveInfo); picking one
 * dismisses it and tells [listener] (MultiTypeListAdapter, ItemClickAction kind 2).
 */
class ListDialog(
    activity: Activity,
    @JvmField val apps: ArrayList<*>,
    @JvmField val listener: OnAppSelectedListener,
    @JvmField val dismissListener: DialogInterface.OnDismissListener
) : BaseBottomDialog(activity) {
    @JvmField
    val host: Activity = activity

    override fun getLayoutRes(): Int = R.layout.dialog_music_player

    override fun initData() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_music_player)?.let { list ->
            list.layoutManager = LinearLayoutManager(host)
            list.adapter = MultiTypeListAdapter(host, apps, this, listener)
        }
        setOnDismissListener(dismissListener)
    }
}
