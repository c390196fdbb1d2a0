/*
 * Reads the install referrer once per install and hands it to the caller as a DeferredObject.
 * checkDeferredLink first reads a boolean flag from a Preferences DataStore. If the flag is set,
 * it reports a null success without connecting. Otherwise it builds an InstallReferrerClient, and
 * the listener reports either the converted referrer or the response code, then ends the
 * connection. The flag is written only after an OK response, so failed or disconnected attempts
 * are retried on the next call.
 */
package com.garmerel.solinkeasy_android.deferred

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.garmerel.solinkeasy_android.extension.getDataStore
import com.garmerel.solinkeasy_android.extension.toDeferredObject
import com.garmerel.solinkeasy_android.model.DeferredObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

object SoLinkEasyDeferredClient {
    internal var referrerClient: InstallReferrerClient? = null

    /**
     * Both flag helpers obtain this on first use from the context and reuse it afterwards.
     */
    private var dataStore: DataStore<Preferences>? = null

    private suspend fun isAlreadyCheckedDeferredLink(context: Context): Boolean {
        if (dataStore == null) {
            dataStore = context.getDataStore()
        }
        val dataStoreKey = booleanPreferencesKey(DataStoreKey.IS_ALREADY_CHECKED_DEFERRED_LINK.value)
        val value = dataStore!!.data.map { preferences -> preferences[dataStoreKey] }

        // A missing key maps to null, so a flag that was never saved reads as false.
        return value.first() == true
    }

    private suspend fun saveAlreadyCheckedDeferredLink(context: Context) {
        if (dataStore == null) {
            dataStore = context.getDataStore()
        }
        val dataStoreKey = booleanPreferencesKey(DataStoreKey.IS_ALREADY_CHECKED_DEFERRED_LINK.value)
        dataStore!!.edit { settings -> settings[dataStoreKey] = true }
    }

    suspend fun checkDeferredLink(
        context: Context,
        onSuccess: (DeferredObject?) -> Unit,
        onFailure: (Int) -> Unit
    ) {

        if (isAlreadyCheckedDeferredLink(context)) {
            onSuccess(null)
            return
        }

        // Kept in the field so the listener can read the referrer and end the connection; each new
        // call replaces it.
        referrerClient = InstallReferrerClient.newBuilder(context).build()
        referrerClient?.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerResponse.OK -> {
                        val response: ReferrerDetails = referrerClient!!.installReferrer
                        val deferredObject = response.toDeferredObject()

                        // The callback runs before the flag is saved, so if the save does not
                        // complete, the next call fetches the referrer again.
                        onSuccess.invoke(deferredObject)

                        // A LifecycleOwner context ties the save to its lifecycleScope, which can
                        // cancel it when the owner is destroyed; other contexts use a new
                        // IO-dispatcher scope.
                        if (context is LifecycleOwner) {
                            context.lifecycleScope.launch {
                                saveAlreadyCheckedDeferredLink(context)
                            }
                        } else {
                            CoroutineScope(Dispatchers.IO).launch {
                                saveAlreadyCheckedDeferredLink(context)
                            }
                        }
                    }

                    else -> onFailure.invoke(responseCode)
                }
                // Runs after both OK and failure codes, so the connection is ended only once setup
                // has finished.
                referrerClient?.endConnection()
            }

            override fun onInstallReferrerServiceDisconnected() {
                // A disconnect is reported through onFailure like a setup error, and the flag
                // stays unset.
                onFailure.invoke(InstallReferrerResponse.SERVICE_DISCONNECTED)
                referrerClient?.endConnection()
            }
        })
    }
}
