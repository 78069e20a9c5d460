/*
 * Converts between RealmInstant and millisecond Date; sub-millisecond nanoseconds are dropped, so
 * 5 s plus 1,500,000 ns becomes 5001 ms.
 */
package com.fenletix.android.persistence

import io.realm.kotlin.types.RealmInstant
import java.util.Date

inline val RealmInstant.time: Long
    get() = epochSeconds * 1000 + nanosecondsOfSecond / 1_000_000

fun RealmInstant.toDate(): Date = Date(this.time)

fun Date.toRealmInstant(): RealmInstant {
    val seconds = time / 1000
    val nanos = time % 1000 * 1_000_000
    return RealmInstant.from(seconds, nanos.toInt())
}
