/*
 * Unchecked exception that carries no message or cause.
 */
package com.fenletix.android.support.exceptions

@Suppress("KDocMissingDocumentation")
class UserException : RuntimeException()
