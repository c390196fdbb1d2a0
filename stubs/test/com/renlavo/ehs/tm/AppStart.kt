// The start: launches MainActivity under Robolectric with the SoLinkEasy server stand-in (and the
// Play Store stand-in for -Dreferrer=URL), plays the JS app's part, delivers -Dlink=URL as a new
// VIEW intent and prints the app's log and each JS event.
package com.renlavo.ehs.tm

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import com.renlavo.ehs.tm.modules.SoLinkEasy.SoLinkEasyModule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        ShadowLog.stream = System.out
        SoLinkEasyServer.start()
        System.getProperty("referrer")?.let { PlayStore.install(it) }
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val controller = launchMainActivity(launcher)
        val activity = controller.get()
        val decor = activity.window.decorView
        println("Launch: theme ${activity.resources.getResourceEntryName(shadowOf(activity).callGetThemeResId())}, " +
            "status bar ${(decor.background as? ColorDrawable)?.color?.let { Integer.toHexString(it) }}, top padding ${decor.paddingTop}")

        // The JS app, once mounted: checks the launch link, then resets once it has an event.
        val reactContext = activity.reactHost!!.currentReactContext!!
        val module = reactContext.getNativeModule("SoLinkEasyModule") as SoLinkEasyModule
        deliver(reactContext.emittedEvents, module) { module.checkInitialLink() }
        System.getProperty("link")?.let { link ->
            deliver(reactContext.emittedEvents, module) {
                controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            }
        }
        println("JS events: ${reactContext.emittedEvents}")

        // A later launch of the same install: the deferred check answers from its stored flag.
        controller.pause().stop().destroy()
        launchMainActivity(launcher)
    }

    private fun deliver(events: List<Any>, module: SoLinkEasyModule, action: () -> Unit) {
        fun answers() = ShadowLog.getLogsForTag("SoLinkEasy")
            .count { "soLinkEasyUrlDetail Result" in it.msg || "appLinkUniversalObject null" in it.msg }
        val before = answers()
        val sent = events.size
        action()
        idleUntil { answers() > before }
        if (events.size > sent) module.resetAppLink()
    }
}
