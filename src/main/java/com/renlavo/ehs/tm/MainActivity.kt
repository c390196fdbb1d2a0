package com.renlavo.ehs.tm

import deeplink.LinkViewModel
import deeplink.observeLiveData

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.WindowInsets

import androidx.lifecycle.lifecycleScope

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.garmerel.solinkeasy_android.appLink.SoLinkEasyAppLinkClient
import com.garmerel.solinkeasy_android.deferred.SoLinkEasyDeferredClient
import com.garmerel.solinkeasy_android.model.DeferredObject
import com.garmerel.solinkeasy_android.model.Device
import com.garmerel.solinkeasy_android.model.ParseUrlDetailRequest
import com.garmerel.solinkeasy_android.model.UrlDetail
import com.garmerel.solinkeasy_android.network.Env
import com.garmerel.solinkeasy_android.network.Http
import com.garmerel.solinkeasy_android.network.datasource.SoLinkEasyDatasource
import com.garmerel.solinkeasy_android.network.repository.SoLinkEasyRepository
import com.renlavo.ehs.tm.modules.SoLinkEasy.SoLinkEasyModule
import com.zoontek.rnbootsplash.RNBootSplash

import kotlinx.coroutines.launch

class MainActivity : ReactActivity() {

    /**
     * Holds the active SoLinkEasy ViewModel used to parse deep links,
     * handle retry logic, and manage the urlDetail LiveData state.
     */
    private val linkViewModel = LinkViewModel(
        SoLinkEasyRepository(SoLinkEasyDatasource(Http.httpClient, Env.PRODUCTION))
    )

    /**
     * Fetches the SoLinkEasy urlDetail for a deep link URL and passes it to a callback.
     * Observes the LiveData exposed by the ViewModel for the parsed result.
     */
    private fun fetchUrlDetail(
        url: String,
        isFromDeferred: Boolean,
        callback: (UrlDetail?) -> Unit
    ) {
        // The request carries isFromDeferred so the parser can tell an install-referrer link from
        // a live one.
        linkViewModel.parseUrlDetail(ParseUrlDetailRequest(url, isFromDeferred, Device.ANDROID))

        // Earlier observers are removed first, so only this call's callback gets the result; a null
        // result is ignored.
        linkViewModel.urlDetail.removeObservers(this)
        observeLiveData(linkViewModel.urlDetail, this) { result: LinkViewModel.Result? ->
            Log.d("SoLinkEasy", "SoLinkEasy soLinkEasyUrlDetail $result isFromDeferred $isFromDeferred")
            result?.let { callback(it.detail) }
        }
    }

    /**
     * Checks if there is any deferred deep link pending.
     * If its install referrer is an https URL, it replaces the current intent data
     * and marks the intent with IS_DEFERRED_LINK.
     */
    private fun checkDeferredLink() {
        lifecycleScope.launch {
            SoLinkEasyDeferredClient.checkDeferredLink(
                this@MainActivity,
                { deferredObject ->
                    CheckDeferredLinkTask.handleDeferredLink(
                        this@MainActivity,
                        deferredObject
                    )
                },
                { code -> CheckDeferredLinkTask.handleDeferredError(code) }
            )
        }
    }

    /**
     * Runs before any intent check in this class, so it only rewrites activity.intent; nothing
     * here dispatches the link.
     */
    private object CheckDeferredLinkTask {
        fun handleDeferredLink(activity: MainActivity, deferredObject: DeferredObject?) {
            Log.d("SoLinkEasy", "SoLinkEasy checkDeferredLink $deferredObject")
            // Only referrers starting with "https" replace the intent data; null, empty or other
            // schemes leave the intent untouched.
            deferredObject?.installReferrer
                ?.takeIf { it.startsWith("https") }
                ?.let { ref ->
                    val uri = Uri.parse(ref)
                    activity.intent.data = uri
                    // The flag is consumed by checkIntentForAppLink, which removes it so the same
                    // intent is not treated as deferred twice.
                    activity.intent.putExtra("IS_DEFERRED_LINK", true)
                }
        }

        fun handleDeferredError(code: Int) {
            Log.d("SoLinkEasy", "SoLinkEasy checkDeferredLink onFailure $code")
        }
    }

    /**
     * Dispatches the resolved SoLinkEasy UrlDetail to the React Native layer.
     */
    private fun dispatchUrlDetail(activity: MainActivity, detail: UrlDetail?) {
        detail?.let { activity.sendUrlDetailToReact(it) }
    }

    private fun sendUrlDetailToReact(detail: UrlDetail) {
        // The React context may not exist yet on a cold start, so delivery is retried instead of
        // dropped at once.
        val reactContext = reactHost?.currentReactContext
        when {
            reactContext == null || !reactContext.hasActiveReactInstance() -> {
                // The retry count lives in the ViewModel and is cleared only by reset(), so it
                // persists across separate links until a delivery succeeds or onAppLinkReset is
                // called.
                linkViewModel.incrementRetry()

                if (linkViewModel.isRetryMaxed()) {
                    Log.w("SoLinkEasy", "SoLinkEasy currentReactContext Not Ready.. drop event as retry max")
                } else {
                    Log.w("SoLinkEasy", "SoLinkEasy currentReactContext Not Ready.. resend soLink in one second..")
                    // Retries run on the main looper one second apart until isRetryMaxed() reports
                    // true, then the event is dropped.
                    Handler(Looper.getMainLooper()).postDelayed({
                        retrySendUrlDetail(this, detail)
                    }, 1000)
                }
            }
            else -> {
                (reactContext.getNativeModule("SoLinkEasyModule") as? SoLinkEasyModule)
                    ?.sendSoLinkEvent(detail)
                // Reset runs even when the module lookup returns null, so a missing module still
                // clears the retry state.
                linkViewModel.reset()
            }
        }
    }

    private fun retrySendUrlDetail(activity: MainActivity, detail: UrlDetail) {
        activity.sendUrlDetailToReact(detail)
    }

    /**
     * Checks the given Intent for a deep link via SoLinkEasy.
     * Converts a short link to a full detail before passing it back.
     */
    fun checkIntentForAppLink(
        intent: Intent,
        callback: (UrlDetail?) -> Unit
    ) {
        Log.d("SoLinkEasy", "SoLinkEasy onCheckIntent $intent")

        // A null intent data or an unrecognised link yields no object, and no lookup or callback
        // happens.
        val appLinkUniversalObject = SoLinkEasyAppLinkClient.handleOnCreate(intent.data)
        Log.d("SoLinkEasy", "SoLinkEasy appLinkUniversalObject $appLinkUniversalObject")

        appLinkUniversalObject?.link?.let { incomingLink ->
            var isDeferred = false
            if (intent.getBooleanExtra("IS_DEFERRED_LINK", false)) {
                intent.removeExtra("IS_DEFERRED_LINK")
                isDeferred = true
            }
            fetchUrlDetail(incomingLink, isDeferred, callback)
        }
    }

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    override fun getMainComponentName(): String = "RenlavoEhsTM"

    /**
     * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
     * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
     */
    override fun createReactActivityDelegate(): ReactActivityDelegate =
        DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)

    override fun onCreate(savedInstanceState: Bundle?) {
        RNBootSplash.init(this, R.style.BootTheme) // Show the boot splash screen
        // Passing null keeps React screens from being restored from a saved state they cannot
        // rebuild.
        super.onCreate(null) // Passes null so no saved instance state is restored

        // Sets the status bar background color; on Android 35+ via the decor view's insets

        val statusBarColor = Color.parseColor("#FAC043")

        // From API 35 window.statusBarColor has no effect, so the decor view is coloured and
        // padded by the status bar height instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.decorView.setOnApplyWindowInsetsListener { v, insets ->
                val statusBarInsets = insets.getInsets(WindowInsets.Type.statusBars())

                v.setBackgroundColor(statusBarColor)
                v.setPadding(0, statusBarInsets.top, 0, 0)

                // Returning the insets unchanged lets child views still receive them.
                insets
            }
        } else {
            window.statusBarColor = statusBarColor
        }

        // Deferred handling only changes the intent; the link is read later when the intent is
        // checked.
        checkDeferredLink() // Checks and handles any deferred SoLinkEasy link
    }

    /**
     * If the activity was started from a deep link while already running,
     * this ensures the new intent is processed for SoLinkEasy.
     */
    override fun onNewIntent(intent: Intent?) {
        intent?.let { checkIntentForAppLink(it) { detail -> dispatchUrlDetail(this, detail) } }
        // The link is checked before the superclass forwards the intent to React.
        super.onNewIntent(intent)
    }

    /**
     * Called to clear the retry count and result state once React has consumed a link.
     */
    fun onAppLinkReset() {
        linkViewModel.reset()
    }
}
