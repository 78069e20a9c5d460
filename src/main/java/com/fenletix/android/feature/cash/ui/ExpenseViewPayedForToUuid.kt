/*
 * Function object that turns a RealmUUID into a java.util.UUID through toUUID, so it can be passed
 * wherever a mapper is expected.
 */
package com.fenletix.android.feature.cash.ui

import com.fenletix.android.persistence.toUUID

import io.realm.kotlin.types.RealmUUID

import java.util.UUID

internal object ExpenseViewPayedForToUuid : (RealmUUID) -> UUID {
override fun invoke(uuid: RealmUUID) = uuid.toUUID()
}
