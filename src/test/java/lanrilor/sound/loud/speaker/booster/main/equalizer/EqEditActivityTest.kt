package lanrilor.sound.loud.speaker.booster.main.equalizer

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.equalizer.EqBandViewHolder
import app.equalizer.EqDataManager
import app.equalizer2.EqualizerModel
import app.settings.BlankKeys
import lanrilor.sound.loud.speaker.booster.R
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EqEditActivityTest {

    @After
    fun dropStore() = app.permission.PrefsStore.cache.clear()

    // Job: the preset editor renames and deletes a custom preset; leaving saves the list.
    @Test
    fun renameDeleteAndLeavingSavesTheList() {
        val app = RuntimeEnvironment.getApplication()
        val settings = BlankKeys.fresh(app)
        EqDataManager.instance = null
        val store = EqDataManager.getInstance(app)
        val curve = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)
        store.equalizerModelList.add(0, EqualizerModel(-1, "Other", curve, true))
        store.equalizerModelList.add(0, EqualizerModel(-1, "Mine", curve, true))
        val size = store.equalizerModelList.size

        val activity = Robolectric.buildActivity(EqEditActivity::class.java).setup().get()
        val list = activity.eqEditRecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i) as EqBandViewHolder

        // Rename: a tap on the name opens the name dialog; the new name goes to the preset.
        row(0).bandLabel.performClick()
        val input = activity.loadingDialog!!.rootView
        input.findViewById<AppCompatEditText>(R.id.edt_search_prf_ps).setText("Renamed")
        input.findViewById<View>(R.id.button1).performClick()
        assertEquals("Renamed", store.equalizerModelList[0].presetName)

        // Delete: the row's delete button, then the dialog's confirm button.
        row(1).downButton.performClick()
        activity.operationDialog!!.findViewById<View>(R.id.eq_edit_title)!!.performClick()
        assertEquals(size - 1, store.equalizerModelList.size)
        assertFalse(store.equalizerModelList.any { it.presetName == "Other" })

        // Leaving: back saves the list (one entry per preset) and closes the screen.
        settings.eqModelListJson = null
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(size - 1, JSONArray(settings.eqModelListJson).length())
        assertTrue(activity.isFinishing)
    }
}
