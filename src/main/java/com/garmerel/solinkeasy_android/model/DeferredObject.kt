/*
 * Plain holder, not marked serializable, of an install referrer string, a nullable install
 * version, four timestamps in seconds and a boolean flag.
 */
package com.garmerel.solinkeasy_android.model

data class DeferredObject(
    val installReferrer: String,
    val installVersion: String?,
    val installBeginTimestampSeconds: Long,
    val installBeginTimestampServerSeconds: Long,
    val referrerClickTimestampSeconds: Long,
    val referrerClickTimestampServerSeconds: Long,
    val googlePlayInstantParam: Boolean
)
