/*
 * Declares a marker interface with no members.
 */
package com.fenletix.android.network

interface SynchronizationNetworkService
