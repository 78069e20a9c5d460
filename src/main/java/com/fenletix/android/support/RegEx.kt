/*
 * Precompiled patterns for validating input fields, exposed statically to Java.
 */
package com.fenletix.android.support

object RegEx {
	@JvmStatic
	val DIGIT = """[0-9]+([.,][0-9]+)?""".toRegex()

	@JvmStatic
	val EMAIL = """[a-zA-Z0-9.!#$%&’*+/=?^_`{|}~-]+@[a-zA-Z0-9-]+(?:\.[a-zA-Z0-9-]+)*""".toRegex()

	/**
	 * Wraps EMAIL's pattern in an optional group, so the empty string also matches.
	 */
	@JvmStatic
	val OPTIONAL_EMAIL = """($EMAIL)?""".toRegex()

	@JvmStatic
	val MAC_ADDRESS = """(([a-fA-F0-9]{2}:){5}[a-fA-F0-9]{2})""".toRegex()

	@JvmStatic
	val NUMBER = """[0-9]+""".toRegex()

	@JvmStatic
	val CAMEL_CASE = """([a-zA-Z]+([a-zA-Z0-9_]*)*)(\.[a-zA-Z]+([a-zA-Z0-9_]*)*)+""".toRegex()

	@JvmStatic
	val PHONE_NUMBER = """[+]*[(]?[0-9]{1,4}[)]?[-\s./0-9]*""".toRegex()

	/**
	 * A full match needs 2 to 32 characters; the first can't be !, # or ;, and the last can't be a
	 * space.
	 */
	@JvmStatic
	val GENERAL_TEXT = """[^!#;+\]/"\t][^+\]/"\t]{0,30}[^ +\]/"\t]""".toRegex()

	@JvmStatic
	val HOST = """\w+(:\d+)?\S+""".toRegex()

	@JvmStatic
	val IP_ADDRESS = """\d+(\.\d+){3}""".toRegex()

	@JvmStatic
	val USERNAME = """[\w-_.]+""".toRegex()
}
