// Stand-ins for React Native's permission-aware activity, its listener and the device event emitter.
package com.facebook.react.modules.core

interface PermissionListener {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean
}

interface PermissionAwareActivity {
    fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: PermissionListener?)

    fun shouldShowRequestPermissionRationale(permission: String): Boolean
}

object DeviceEventManagerModule {
    interface RCTDeviceEventEmitter {
        fun emit(eventName: String, data: Any?)
    }
}
