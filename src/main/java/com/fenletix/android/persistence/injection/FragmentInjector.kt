package com.fenletix.android.persistence.injection

/**
 * Interface for all injectors for Fragments
 */
interface FragmentInjector
