/*
 * Holds an in-memory value in a BehaviorSubject seeded with the default, so each new subscriber
 * first receives the latest value.
 */
package com.fenletix.android.preferences

import io.reactivex.rxjava3.subjects.BehaviorSubject

class RuntimeValue<T : Any>(val defaultValue: T) {
    val subject: BehaviorSubject<T> = BehaviorSubject.createDefault(defaultValue)
    fun subscribe(onNext: (T) -> Unit) {
        subject.subscribe { onNext(it) }
    }
}
