package com.renlavo.ehs.tm.modules.SoLinkEasy

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.garmerel.solinkeasy_android.model.UrlDetail
import com.renlavo.ehs.tm.MainActivity

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class SoLinkEasyModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = NAME

    /**
     * Emits the detail to JS as JSON on the SoLinkEvent event.
     */
    fun sendSoLinkEvent(detail: UrlDetail) {
        reactApplicationContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(EVENT_NAME, Json.encodeToString(detail))
    }

    /**
     * Called by JS once it listens: checks the intent that started the activity for a link and
     * sends its detail as the event.
     */
    @ReactMethod
    fun checkInitialLink() {
        // Does nothing when no MainActivity is current, for example before resume. JS then gets no
        // event.
        val activity = reactApplicationContext.currentActivity as? MainActivity ?: return
        // React methods are not called on the UI thread, so the activity's link handling is posted
        // there.
        activity.runOnUiThread {
            // A null detail sends no event.
            activity.checkIntentForAppLink(activity.intent) { detail -> detail?.let { sendSoLinkEvent(it) } }
        }
    }

    /**
     * Called by JS once it has consumed a link.
     */
    @ReactMethod
    fun resetAppLink() {
        val activity = reactApplicationContext.currentActivity as? MainActivity ?: return
        activity.runOnUiThread { activity.onAppLinkReset() }
    }

    companion object {
        const val NAME = "SoLinkEasyModule"
        const val EVENT_NAME = "SoLinkEvent"
    }
}
