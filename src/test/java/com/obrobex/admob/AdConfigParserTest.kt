/*
 * Checks that the ad config parser turns a JSON array of entry strings into AdRequest2 objects
 * appended to a list the caller supplies, in config order, with an entry of another prefix dropped
 * and the position name carried into each request's bundle.
 */
package com.obrobex.admob

import app.ads.AdRequest2
import layout.AdLayoutInfo
import placement.AdPositionInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdConfigParserTest {

    // Ad unit config job: admob-/am1- entries become requests in config order; others are skipped.
    @Test
    fun admobAndAm1EntriesBecomeRequestsInOrder() {
        val list = ArrayList<AdRequest2>()
        val unit = "ca-app-pub-0000000000000000/1"
        AdConfigParser.parseAds(
            list, """["admob-i-$unit","vk-i-7","am1-b-$unit","admob-n-$unit"]""", AdLayoutInfo(5), AdPositionInfo("splash")
        )
        // The vk- entry is absent, so list[0] and list[2] are the first and last admob entries.
        assertEquals(listOf("admob-i-$unit", "am1-b-$unit", "admob-n-$unit"), list.map { it.key })
        assertEquals(AdmobHelper.INTERSTITIAL, list[0].className)
        assertEquals(AdmobHelper.NATIVE, list[2].className)
        assertEquals("splash", (list[0].config!!.bundle as android.os.Bundle).getString("ad_position_key"))
    }
}
