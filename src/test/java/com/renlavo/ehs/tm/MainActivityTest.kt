/*
 * Robolectric tests of MainActivity: launch theme and status-bar handling, module registration,
 * delivery of a launch link or a later link to JS as a SoLinkEvent, and retries of a link that
 * arrives before React is up. Every test starts SoLinkEasyServer first. JS's part is played by
 * calling the module's methods and reading the React context's emittedEvents.
 */
package com.renlavo.ehs.tm

import android.content.Intent
import android.graphics.Insets
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.WindowInsets
import com.facebook.react.bridge.ReactContext
import com.renlavo.ehs.tm.modules.SoLinkEasy.SoLinkEasyModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val known = "https://go.example.com/summer-sale"

    @Before
    fun startServer() = SoLinkEasyServer.start()

    /**
     * Non-null only once the activity has resumed, because the host used here creates its React
     * context in onHostResume.
     */
    private val MainActivity.reactContext: ReactContext
        get() = reactHost!!.currentReactContext!!

    private fun logCount(text: String) = ShadowLog.getLogsForTag("SoLinkEasy").count { text in it.msg }

    @Test
    fun launchAppliesBootThemeColoursStatusBarAndLoadsReactApp() {
        val activity = launchMainActivity().get()
        val decor = activity.window.decorView
        // A 63-pixel status-bar inset is dispatched so the test can check that the decor view is
        // padded by the status-bar height.
        decor.dispatchApplyWindowInsets(
            WindowInsets.Builder().setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 63, 0, 0)).build()
        )

        assertEquals(R.style.BootTheme, shadowOf(activity).callGetThemeResId())
        // 0xFFFAC043 is an opaque ARGB literal, which is a Long in Kotlin; toInt turns it into the
        // signed Int that ColorDrawable reports.
        assertEquals(0xFFFAC043.toInt(), (decor.background as ColorDrawable).color)
        assertEquals(63, decor.paddingTop)
        assertTrue(activity.reactContext.getNativeModule("SoLinkEasyModule") is SoLinkEasyModule)
        assertTrue(activity.reactContext.getNativeModule("PermissionRequestModule") != null)
    }

    @Test
    fun launchLinkIsSentToJsWhenJsChecksItAndResetClearsTheResult() {
        val controller = launchMainActivity(Intent(Intent.ACTION_VIEW, Uri.parse(known)))
        val activity = controller.get()
        val module = activity.reactContext.getNativeModule("SoLinkEasyModule") as SoLinkEasyModule

        module.checkInitialLink()
        // checkInitialLink runs on the UI thread and the detail arrives later, so the test idles
        // until the event is emitted.
        idleUntil { activity.reactContext.emittedEvents.isNotEmpty() }
        module.resetAppLink()

        assertEquals("SoLinkEvent", activity.reactContext.emittedEvents.single().first)
        assertTrue((activity.reactContext.emittedEvents.single().second as String).contains("\"url\":\"$known\""))
        // After resetAppLink, the last SoLinkEasy log shows the detail as null.
        assertTrue(ShadowLog.getLogsForTag("SoLinkEasy").last().msg.contains("soLinkEasyUrlDetail null"))

        // A later link goes to JS once, not once more for the launch check's callback.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(known)))
        idleUntil { activity.reactContext.emittedEvents.size > 1 }
        assertEquals(2, activity.reactContext.emittedEvents.size)
    }

    @Test
    fun newLinkWhileRunningIsSentToJsAndUnknownLinkSendsNothing() {
        val controller = launchMainActivity()
        val events = controller.get().reactContext.emittedEvents

        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://go.example.com/unknown")))
        // The unknown link is logged with E404 and emits nothing, so the single event checked
        // below belongs to the known link.
        idleUntil { logCount("error=E404") > 0 }
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(known)))
        idleUntil { events.isNotEmpty() }

        assertEquals(1, events.size)
        assertTrue((events.single().second as String).contains("\"url\":\"$known\""))
    }

    @Test
    fun linkBeforeReactIsUpIsRetriedEachSecondThenDroppedUntilReset() {
        // Started but not resumed: the React host has not brought the app up yet.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).create().start()

        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(known)))
        // With no resumed activity there is no React context. Each attempt is rescheduled one
        // second later, and four resends are logged before the link is dropped.
        idleUntil { logCount("drop event as retry max") == 1 }
        assertEquals(4, logCount("resend soLink in one second"))

        // onAppLinkReset clears the retry state, so the next link is retried again and not dropped
        // at once.
        controller.get().onAppLinkReset()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(known)))
        idleUntil { logCount("resend soLink in one second") > 4 }
    }
}
