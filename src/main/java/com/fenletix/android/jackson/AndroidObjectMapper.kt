package com.fenletix.android.jackson

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature

/**
 * [ObjectMapper] writing dates as timestamps without zone ID and ignoring unknown properties
 *
 * @see ObjectMapper
 */
object AndroidObjectMapper : ObjectMapper() {
	init {
		enable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
		disable(SerializationFeature.WRITE_DATES_WITH_ZONE_ID)
		// Unknown JSON properties are skipped, so payloads with extra fields still deserialize.
		disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
	}
}
