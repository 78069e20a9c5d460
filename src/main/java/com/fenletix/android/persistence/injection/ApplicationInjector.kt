package com.fenletix.android.persistence.injection

/**
 * Interface for all injectors for applications
 */
interface ApplicationInjector
