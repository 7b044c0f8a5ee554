/*
 * Collects headers as alternating name and value entries in one flat list, with add validating
 * both, and build copies that list into an array for Headers.
 */
package app.net

import netutil.HeaderValidation

class HeadersBuilder {
    val namesAndValues: ArrayList<String> = ArrayList<String>(20)

    fun add(name: String, value: String) {
        HeaderValidation.checkName(name)
        HeaderValidation.checkValue(value, name)
        addUnchecked(name, value)
    }

    fun addUnchecked(
        name: String,
        value: String,
    ) {
        namesAndValues.add(name)
        namesAndValues.add(value.trim())
    }

    fun build(): Headers {
        val array = namesAndValues.toTypedArray()
        return Headers(array)
    }

    fun removeAll(name: String) {
        var i: Int = 0
        while (i < namesAndValues.size) {
            if (name.equals(namesAndValues[i], ignoreCase = true)) {
                namesAndValues.removeAt(i)
                namesAndValues.removeAt(i)
                // Steps back two so the +2 below revisits index i, which now holds the next pair.
                i -= 2
            }
            i += 2
        }
    }
}
