/*
 * Picks one subscription offer and pricing phase by price. Each offer's phases are flattened into
 * offer, phase and micros-price entries, the prices go to the selector, and the first entry
 * matching its result is returned. The two extensions pass min or max as the selector.
 */
package com.fenletix.logbook.feature.billing

import android.util.Log
import com.android.billingclient.api.ProductDetails

/** Retrieves a pair of SubscriptionOfferDetails and its PricingPhase objects from a given list based on a selection function. */
fun getOfferAndPhase(
    offers: ArrayList<ProductDetails.SubscriptionOfferDetails>,
    selectOffer: (List<Long>) -> Long?,
): Pair<ProductDetails.SubscriptionOfferDetails, ProductDetails.PricingPhase>? {
    // An empty list returns null before anything is logged or the selector is called.
    if (offers.isEmpty()) return null
    // This is a lazy sequence, so its steps, logging included, run again at each terminal call
    // below.
    val phasePrices = offers
        .asSequence()
        .onEach { offer ->
            val phases = offer.pricingPhases.pricingPhaseList
            Log.i("getOfferAndPhase", "A: ${offer.basePlanId}: ${phases.joinToString("; ") { "${it.billingPeriod}[${it.recurrenceMode},${it.billingCycleCount}]=${it.formattedPrice}(${it.priceAmountMicros}/${it.priceCurrencyCode})" }}")
        }
        .mapNotNull { offer ->
            val phases = offer.pricingPhases.pricingPhaseList
            // Offers with no pricing phases are dropped and can never be selected.
            return@mapNotNull if (phases.isEmpty()) null
            else offer to phases
        }
        .flatMap { (offer, phases) ->
            phases.map { Triple(offer, it, it.priceAmountMicros) }
        }
        .onEach { (offer, phase, microsPrice) ->
            Log.i("getOfferAndPhase", "B: ${offer.basePlanId}: ${phase.billingPeriod}[${phase.recurrenceMode},${phase.billingCycleCount}]=${phase.formattedPrice}(${phase.priceAmountMicros}/${phase.priceCurrencyCode}), PRICE=${microsPrice}")
        }
    // For example, prices [0, 4990000, 2990000] with minOrNull select 0.
    val selectedPhasePrice = selectOffer(phasePrices.map { it.third }.toList())
    // On ties the earliest entry in offer-then-phase order wins, and a null selection returns
    // null.
    val selectedPhase = phasePrices.firstOrNull { selectedPhasePrice != null && it.third == selectedPhasePrice } ?: return null
    return Pair(selectedPhase.first, selectedPhase.second)
}

/** Offer and pricing phase with the lowest phase price. */
fun List<ProductDetails.SubscriptionOfferDetails>.leastPricedOfferPhase() =
    getOfferAndPhase(ArrayList(this), List<Long>::minOrNull)

/** Offer and pricing phase with the highest phase price. */
fun List<ProductDetails.SubscriptionOfferDetails>.mostPricedOffer() =
    getOfferAndPhase(ArrayList(this), List<Long>::maxOrNull)
