/*
 * Launches MainActivity under Robolectric with the result text and type as intent extras, then
 * checks what its result sheet shows and does. Every test goes through start, which builds the
 * activity, drains the main looper so the dialog's show transaction commits, and fetches the sheet
 * by its tag. click drains the looper again, so toasts, started activities and the dismissal are
 * in place before the assertions read them.
 */
package com.talvoro.barcodescanner_barcodereader

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private lateinit var activity: MainActivity

    private fun start(text: String, type: String, recreate: Boolean = false): DialogFragment {
        val intent = Intent().putExtra("scanning_result", text).putExtra("scanning_result_type", type)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // With recreate, the activity is rebuilt from saved state, where onCreate shows no new
        // sheet, so the sheet found afterwards is the one the fragment manager restored.
        activity = (if (recreate) controller.recreate() else controller).get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag("scanner_result") as DialogFragment
    }

    /**
     * The !! on view and on the lookup fails the test at once if the sheet has no view or lacks
     * the id.
     */
    private fun DialogFragment.find(id: Int): TextView = view!!.findViewById(id)!!

    private fun DialogFragment.click(id: Int) {
        find(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun showsTheScannedText() {
        val sheet = start("hello 42", "TEXT")
        assertEquals("hello 42", sheet.find(R.id.edtResult).text.toString())
    }

    @Test
    fun copyPutsTheTextOnTheClipboardAndCloses() {
        start("hello 42", "TEXT").click(R.id.btnCopy)
        val clipboard = activity.getSystemService(ClipboardManager::class.java)!!
        assertEquals("hello 42", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast())
        // isFinishing checks that copying also closes the sheet, and that closing it ends the
        // activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun shareStartsAChooserOverThePlainText() {
        start("hello 42", "TEXT").click(R.id.btnShare)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Send With..", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("hello 42", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun urlGoesToTheAddress() {
        val sheet = start("https://example.com/a", "URL")
        assertEquals("Go", sheet.find(R.id.btnType).text)
        assertEquals(View.VISIBLE, sheet.find(R.id.btnType).visibility)
        sheet.click(R.id.btnType)
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("https://example.com/a"), view.data)
        // With activity checking on, an intent that no registered activity handles cannot start,
        // so the second click reaches the no-app path and its toast.
        shadowOf(activity.application).checkActivities(true)
        sheet.click(R.id.btnType)
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun otherTypesHideTheTypeButton() {
        for (type in listOf("BARCODE", "TEXT", "TEL", "MAIL", "GEO", "VCARD", "WIFI")) {
            // The type is the assertion message, so a failure names the type that left the button
            // showing.
            assertEquals(type, View.GONE, start("x", type).find(R.id.btnType).visibility)
        }
    }

    @Test
    fun cancellingTheSheetFinishesTheActivity() {
        // The recreated pass checks that cancelling the restored sheet still finishes the
        // activity.
        for (recreate in listOf(false, true)) {
            start("hello 42", "TEXT", recreate).dialog!!.cancel()
            // Draining the looper lets the dismissal run before isFinishing is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.isFinishing)
        }
    }
}
