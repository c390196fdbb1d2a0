/*
 * Tests how PermissionRequestModule asks for POST_NOTIFICATIONS through the current activity and
 * settles its promise. It resolves true or false from the user's answer. It resolves true without
 * asking when the permission is already granted or Android is below 13. It rejects when no
 * activity is attached. RecordingPromise keeps every settled value, so each test can check there
 * was exactly one.
 */
package com.renlavo.ehs.tm.modules.PermissionRequest

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.renlavo.ehs.tm.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import com.renlavo.ehs.tm.launchMainActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PermissionRequestModuleTest {
    private class RecordingPromise : Promise {
        val settled = mutableListOf<Any?>()
        override fun resolve(value: Any?) { settled.add(value) }
        override fun reject(code: String, throwable: Throwable?) { settled.add(code) }
    }

    /**
     * JUnit builds a new test instance for each test method, so each test gets a freshly launched
     * activity and its module.
     */
    private val activity = launchMainActivity().get()
    private val module = activity.reactHost!!.currentReactContext!!
        .getNativeModule("PermissionRequestModule") as PermissionRequestModule

    private fun requestAnswered(grant: Int): List<Any?> {
        val promise = RecordingPromise()
        module.requestNotification(promise)
        // Robolectric records the last permission request; its code and permissions are passed
        // back to the activity, which hands them to the listener the module registered.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(grant))
        return promise.settled
    }

    @Test
    fun askedThroughTheActivityAndResolvedFromTheAnswer() {
        assertEquals(listOf(true), requestAnswered(PackageManager.PERMISSION_GRANTED))
        // A second request after the first has been answered shows that the listener is registered
        // again for each request.
        assertEquals(listOf(false), requestAnswered(PackageManager.PERMISSION_DENIED))
    }

    @Test
    fun grantedOrBelowAndroid13ResolvesTrueWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val granted = RecordingPromise().also { module.requestNotification(it) }
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // S_V2 is API 32, one below API 33, where POST_NOTIFICATIONS became a runtime permission.
        // The permission is denied first, so only the version can make this resolve true.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
        val oldAndroid = RecordingPromise().also { module.requestNotification(it) }

        assertEquals(listOf(true), granted.settled)
        assertEquals(listOf(true), oldAndroid.settled)
        // A null last request shows that neither call reached the activity.
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun noActivityRejectsAndUnknownRequestCodeIsNotHandled() {
        val detached = PermissionRequestModule(ReactApplicationContext(RuntimeEnvironment.getApplication()))
        val promise = RecordingPromise().also { detached.requestNotification(it) }

        assertEquals(listOf("E_INVALID_ACTIVITY"), promise.settled)
        // A request code the module did not issue returns false, so the activity keeps its
        // listener.
        assertFalse(module.onRequestPermissionsResult(42, arrayOf(), intArrayOf()))
    }
}
