/*
 * Bridges a React Native request for the Android notification permission to the host activity and
 * resolves a promise with whether it was granted. requestNotification resolves true at once below
 * API 33 or when the permission is already held. Otherwise it stores a callback in mCallbacks
 * under the current mRequestCode, asks the activity with this module as the listener, and then
 * increments the code. When the result arrives, onRequestPermissionsResult finds the callback by
 * request code, runs it with the grant results and the activity, and then removes it.
 */
package com.renlavo.ehs.tm.modules.PermissionRequest

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.util.SparseArray

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.renlavo.ehs.tm.specs.NativePermissionRequestModuleSpec

    class PermissionRequestModule(val context: ReactApplicationContext) :
        NativePermissionRequestModuleSpec(context), PermissionListener {
        /**
         * Request code for the next permission request. It starts at 0 and goes up by one after
         * each request, so callbacks that are still pending keep distinct keys.
         */
        private var mRequestCode = 0
        /**
         * Callbacks waiting for a result, keyed by request code. Each entry is removed after it
         * has been invoked.
         */
        private var mCallbacks: SparseArray<Callback> = SparseArray()

        /**
         * Worked out again on every access. It throws IllegalStateException when no activity is
         * attached or the activity doesn't implement PermissionAwareActivity.
         */
        private val permissionAwareActivity: PermissionAwareActivity
            get() {
                val activity = context.currentActivity
                    ?: throw IllegalStateException("Tried to use permissions API while not attached to an Activity.")

                if (activity !is PermissionAwareActivity) {
                    throw IllegalStateException(
                        "Tried to use permissions API but the host Activity doesn't" +
                                " implement PermissionAwareActivity."
                    )
                }

                return activity
            }

        override fun getName(): String {
            return NAME
        }

        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
        ): Boolean {
            return try {
                // An unknown request code gives null here, so the invoke throws and the catch
                // returns false.
                val callback = mCallbacks[requestCode]
                callback.invoke(grantResults, permissionAwareActivity)
                mCallbacks.remove(requestCode)
                // Returns true only when nothing is left pending. For example, it returns true
                // after request 0 completes with no other request outstanding.
                mCallbacks.size() == 0
            } catch (e: Exception) {
                Log.d(NAME, e.toString())
                false
            }
        }

        override fun requestNotification(promise: Promise) {
            // If Android version is below 13 (Tiramisu), granular notification permission is not supported,
            // so we consider notifications as already granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                promise.resolve(true)
                return
            }

            // Check if POST_NOTIFICATIONS permission is already granted.
            if (context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                promise.resolve(true)
                return
            }

            try {
                // Read before the callback is registered, so a missing activity rejects the
                // promise without leaving an entry in mCallbacks.
                val activity: PermissionAwareActivity = permissionAwareActivity

                // Register a callback to handle the permission result.
                mCallbacks.put(mRequestCode, object : Callback {
                    override fun invoke(vararg args: Any?) {
                        // The arguments come in the order onRequestPermissionsResult passes them:
                        // grant results first, then the activity.
                        val grantResults = args[0] as IntArray
                        val activity = args[1] as PermissionAwareActivity

                        // Check if permission was granted.
                        val isGranted =
                            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

                        when {
                            isGranted -> {
                                promise.resolve(true)
                            }

                            activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) -> {
                                promise.resolve(false)
                            }

                            else -> {
                                promise.resolve(false)
                            }
                        }
                    }
                })

                // Finally, request the permission.
                activity.requestPermissions(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    mRequestCode,
                    this
                )
                // Increment the request code for the next permission request.
                mRequestCode++

            } catch (e: IllegalStateException) {
                // Thrown by the permissionAwareActivity getter. On this path mRequestCode is not
                // incremented.
                promise.reject("E_INVALID_ACTIVITY", e)
            }
        }

        companion object {
        const val NAME: String = "PermissionRequestModule"
    }
}
