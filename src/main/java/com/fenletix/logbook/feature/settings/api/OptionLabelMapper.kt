package com.fenletix.logbook.feature.settings.api

/**
 * Adapts a label-only function to the indexed form; the index is ignored.
 */
class OptionLabelMapper(private val label: (Enum<*>) -> String) : (Int, Enum<*>) -> String {

    /**
     * Provide the label for the current index and option element.
     *
     * @param index index of the element.
     * @param item current element.
     * @return text to display for the element.
     */
    override fun invoke(index: Int, item: Enum<*>): String = label(item)
}
