package com.fenletix.cash.realm

import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmUUID
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Handle for CashGroup.memberOriginIds; a null value throws.
 */
internal object MemberOriginIdsProperty :
    MutablePropertyReference1Impl(CashGroup::class.java, "memberOriginIds", "getMemberOriginIds()Lio/realm/kotlin/types/RealmList;", 0) {
    override fun get(receiver: Any?): RealmList<RealmUUID>? {
        return (receiver as CashGroup).memberOriginIds
    }

    override fun set(receiver: Any?, value: Any?) {
        val obj = receiver as CashGroup;
        // The generic element type is erased, so only RealmList is checked here; elements are not.
        @Suppress("UNCHECKED_CAST")
        val propertyValue = value as RealmList<RealmUUID>
        // For a managed object the accessor replaces the stored list contents unless it is the same native list
        obj.memberOriginIds = propertyValue
    }
}
