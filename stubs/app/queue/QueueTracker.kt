// Stand-in for media3's queue lookup of the playing period (app.task.TaskRunnable kind 22).
package app.queue

import app.collections.ItemList
import app.model.PeriodInfo
import app.state.PlayerState
import app.task.MenuItemChildBean

object QueueTracker {
    @JvmStatic
    fun findCurrent(owner: PlayerState, queue: ItemList, playing: MenuItemChildBean?, period: PeriodInfo): MenuItemChildBean? =
        playing ?: queue.firstOrNull() as MenuItemChildBean?
}
