/*
 * Tests how VkAdUnitParser turns a JSON array of unit keys into AdRequest2 entries, and that input
 * that is not JSON adds nothing.
 */
package app.ads4

import app.ads.AdRequest2
import layout.AdLayoutInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VkAdUnitParserTest {
    @Test
    fun configEntriesBecomeRequestsInOrder() {
        val list = ArrayList<AdRequest2>()
        // Of the five keys, admob-i-9 belongs to another network and vk-i- has no unit id. So only
        // three requests are made, in the order of the input.
        VkAdUnitParser.parseAds(list, """["vk-n-5","admob-i-9","vk-i-","vk-b-12","vk-i-7"]""", AdLayoutInfo(42))

        assertEquals(listOf("vk-n-5", "vk-b-12", "vk-i-7"), list.map { it.key })
        assertEquals(listOf(VkAdTypes.nativeCard, VkAdTypes.banner, VkAdTypes.interstitial), list.map { it.className })
        // The unit id is the text after the second dash, for example vk-b-12 gives 12.
        assertEquals(listOf("5", "12", "7"), list.map { it.config!!.unitId })
        // Native entries carry the placement's layout; banners never get extras.
        assertEquals(42, list[0].config!!.extras.getInt("layout_id"))
        assertFalse(list[1].config!!.extras.containsKey("layout_id"))
    }

    @Test
    fun malformedConfigKeepsWhatWasParsed() {
        val list = ArrayList<AdRequest2>()
        // No exception is expected, and the list stays as it was.
        VkAdUnitParser.parseAds(list, "not json", null)
        assertEquals(0, list.size)
    }
}
