/*
 * Makes Jackson write and read a type-name property for each implementation.
 */
package com.fenletix.android.services

import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY)
interface WorkItem
