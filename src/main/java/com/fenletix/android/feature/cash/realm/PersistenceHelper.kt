/*
 * Converts all stored Exchange objects into an id-to-rate map of four-decimal BigDecimals.
 */
package com.fenletix.android.feature.cash.realm

import com.fenletix.android.support.MutablePair
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Null ids become an empty key and null rates become 1; 1.23456 rounds HALF_UP to 1.2346, and a
 * repeated key keeps its last value.
 */
fun Realm.fetchExchangeRates(): Map<String, BigDecimal> = query<Exchange>("TRUEPREDICATE").find()
		.asSequence()
		.map { it.id  to it.rate?.let { rate -> rate.toBigDecimal()} }
		.map { (id,rate) -> MutablePair(id.orEmpty(), rate) }
		.map { (id, rate) -> MutablePair(id, rate ?: BigDecimal(1.0)) }
		.map { (id, rate) -> MutablePair(id, rate.setScale(4, RoundingMode.HALF_UP)) }
        .map { it.first to it.second }.toMap()
