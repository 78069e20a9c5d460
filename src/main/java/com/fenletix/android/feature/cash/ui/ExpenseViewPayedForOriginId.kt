/*
 * Exposes Person.originId as a mutable property reference object, so code expecting a property
 * reference can read and write it.
 */
package com.fenletix.android.feature.cash.ui

import com.fenletix.android.feature.contacts.realm.Person

import io.realm.kotlin.types.RealmUUID

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ExpenseViewPayedForOriginId : MutablePropertyReference1Impl(Person::class.java, "originId", "getOriginId()Lio/realm/kotlin/types/RealmUUID;", 0) {
override fun get(receiver: Any?): Any? = (receiver as Person).originId
/**
 * The receiver is cast to Person and the value to RealmUUID, so any other receiver, or a value
 * that is null or of another type, fails the cast and throws.
 */
override fun set(receiver: Any?, value: Any?) { (receiver as Person).originId = value as RealmUUID }
}
