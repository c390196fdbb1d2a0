// Plays the device for the start and the tests: launches MainActivity as the launcher does and runs
// the main looper, moving its clock on, until a condition holds.
package com.renlavo.ehs.tm

import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.time.Duration

fun idleUntil(condition: () -> Boolean) {
    repeat(600) {
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    throw AssertionError("condition not met while running the main looper")
}

/**
 * Launches MainActivity and waits until its deferred-link check has answered, so that no check is
 * left half done on the main looper.
 */
fun launchMainActivity(intent: Intent = Intent(Intent.ACTION_MAIN)): ActivityController<MainActivity> {
    val checks = ShadowLog.getLogsForTag("SoLinkEasy").count { "checkDeferredLink" in it.msg }
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    idleUntil { ShadowLog.getLogsForTag("SoLinkEasy").count { "checkDeferredLink" in it.msg } > checks }
    return controller
}
