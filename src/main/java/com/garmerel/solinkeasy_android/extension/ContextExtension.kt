package com.garmerel.solinkeasy_android.extension

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File

/**
 * Held process-wide, so every Context gets the same instance for the one file.
 */
private var dataStore: DataStore<Preferences>? = null

/**
 * The app's one preferences DataStore; only one may be active per file, so it is created once.
 */
fun Context.getDataStore(): DataStore<Preferences> = dataStore
    ?: PreferenceDataStoreFactory.create {
        // The file name must stay fixed, or values stored by earlier runs are no longer read.
        File(applicationContext.filesDir, "solinkeasy.preferences_pb")
    }.also { dataStore = it }
