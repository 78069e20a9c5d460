package com.fenletix.android.feature.cash.ui

import java.util.UUID
import kotlin.reflect.KClass
import kotlinx.serialization.Serializable

/**
 * Serializable reference to an entity, identified by the simple name of its class and its id.
 */
@Serializable
data class BoardCashReference(
        val type: String?,
        val id: String?
) {
    /**
     * simpleName is null for anonymous classes, and a null uuid leaves id null.
     */
    constructor(type: KClass<*>, uuid: UUID?) : this(type.simpleName, uuid?.toString())
}
