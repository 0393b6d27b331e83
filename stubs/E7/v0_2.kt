// Stand-in for a kotlinx-coroutines internal under its shrunk name (E7 = kotlinx.coroutines), named
// by the dead InMobi kind 5 of feedback.ItemClickAction as the argument of com.inmobi.media.Aa.a.
package E7

class v0_2
