/*
 * Robolectric tests of the deferred-link path on first launch. A Play Store referrer that is an
 * https link becomes the launch intent's data and is marked with the IS_DEFERRED_LINK extra, and a
 * DataStore flag records that the check has run. Before each test, SoLinkEasyServer is started and
 * the DataStore is cleared, so every test begins as a fresh install.
 */
package com.renlavo.ehs.tm

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.garmerel.solinkeasy_android.deferred.DataStoreKey
import com.garmerel.solinkeasy_android.deferred.SoLinkEasyDeferredClient
import com.garmerel.solinkeasy_android.extension.getDataStore
import com.garmerel.solinkeasy_android.model.DeferredObject
import com.renlavo.ehs.tm.modules.SoLinkEasy.SoLinkEasyModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DeferredLinkTest {
    private val known = "https://go.example.com/summer-sale"
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built from the key name the SDK stores under, so the test reads the SDK's own flag.
     */
    private val flag = booleanPreferencesKey(DataStoreKey.IS_ALREADY_CHECKED_DEFERRED_LINK.value)

    @Before
    fun freshInstall() {
        SoLinkEasyServer.start()
        // getDataStore keeps one DataStore for the whole process, so the old data is cleared
        // through that instance and no second one is opened on the same file.
        runBlocking { app.getDataStore().edit { it.clear() } }
    }

    /**
     * Launches with the Play Store giving referrer, and runs until the flag is written: a write
     * left on the main looper when a test ends would hold the DataStore for the next one.
     */
    private fun launchWithReferrer(referrer: String): MainActivity {
        PlayStore.install(referrer)
        val activity = launchMainActivity().get()
        idleUntil { runBlocking { app.getDataStore().data.first()[flag] } == true }
        return activity
    }

    @Test
    fun httpsReferrerBecomesTheLaunchLinkAndIsSentAsInstalled() {
        val activity = launchWithReferrer(known)

        assertEquals(known, activity.intent.dataString)
        assertTrue(activity.intent.getBooleanExtra("IS_DEFERRED_LINK", false))

        val reactContext = activity.reactHost!!.currentReactContext!!
        (reactContext.getNativeModule("SoLinkEasyModule") as SoLinkEasyModule).checkInitialLink()
        idleUntil { reactContext.emittedEvents.isNotEmpty() }
        // Once the event has been emitted, the extra has been removed, and the SoLinkEasy log
        // records the link as coming from the deferred path.
        assertFalse(activity.intent.hasExtra("IS_DEFERRED_LINK"))
        assertTrue(ShadowLog.getLogsForTag("SoLinkEasy").any { "isFromDeferred true" in it.msg })
    }

    @Test
    fun referrerThatIsNotHttpsLeavesTheIntentAlone() {
        val activity = launchWithReferrer("utm_source=google-play&utm_medium=organic")

        // A referrer that is only utm pairs is not an https link, so the intent gets neither data
        // nor the extra.
        assertNull(activity.intent.data)
        assertFalse(activity.intent.hasExtra("IS_DEFERRED_LINK"))
    }

    @Test
    fun noPlayStoreReportsItsFailureCode() {
        // With no PlayStore.install the referrer client cannot connect, and the logged failure
        // carries code 2.
        val activity = launchMainActivity().get()

        assertTrue(ShadowLog.getLogsForTag("SoLinkEasy").any { it.msg == "SoLinkEasy checkDeferredLink onFailure 2" })
        assertNull(activity.intent.data)
    }

    @Test
    fun flagIsStoredOnceSoLaterChecksReportNullWithoutALookup() {
        launchWithReferrer(known)
        // The client is captured so the test can show that the later check neither creates nor
        // replaces it.
        val client = SoLinkEasyDeferredClient.referrerClient

        val results = mutableListOf<DeferredObject?>()
        runBlocking { SoLinkEasyDeferredClient.checkDeferredLink(app, { results.add(it) }, {}) }
        // Once the flag is stored, checkDeferredLink reports exactly one null and leaves
        // referrerClient as it was, so no second lookup happens.
        assertEquals(listOf(null), results)
        assertSame(client, SoLinkEasyDeferredClient.referrerClient)
    }
}
