package com.fenletix.android.feature.cash.ui

/**
 * Initializes the view model for the referenced expense
 */
suspend fun ExpenseViewModel.initializeExpense(
        reference: ExpenseReference
    ) {
    // A thin wrapper; callers need a coroutine because this function suspends.
    initialize(reference)
}
