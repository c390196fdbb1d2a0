/*
 * Copies each field of a Play Install Referrer ReferrerDetails into a DeferredObject with the same
 * field names, so the code after the referrer client works with the SDK's own model and not the
 * library type.
 */
package com.garmerel.solinkeasy_android.extension

import com.android.installreferrer.api.ReferrerDetails
import com.garmerel.solinkeasy_android.model.DeferredObject

fun ReferrerDetails.toDeferredObject(): DeferredObject = DeferredObject(
    installReferrer = installReferrer,
    installVersion = installVersion,
    installBeginTimestampSeconds = installBeginTimestampSeconds,
    installBeginTimestampServerSeconds = installBeginTimestampServerSeconds,
    referrerClickTimestampSeconds = referrerClickTimestampSeconds,
    referrerClickTimestampServerSeconds = referrerClickTimestampServerSeconds,
    googlePlayInstantParam = googlePlayInstantParam
)
