package netutil

/**
 * The rules a header name and value must meet before app.net.HeadersBuilder stores them.
 */
object HeaderValidation {
    /** A name is not empty and holds only visible ASCII characters (0x21 to 0x7e). */
    @JvmStatic
    fun checkName(name: String) {
        require(name.isNotEmpty()) { "name is empty" }
        for (i in name.indices) {
            val c = name[i]
            require(c in '\u0021'..'\u007e') {
                "Unexpected char 0x%02x at %d in header name: %s".format(c.code, i, name)
            }
        }
    }

    /** A value holds only tabs and printable ASCII characters (0x20 to 0x7e). */
    @JvmStatic
    fun checkValue(value: String, name: String) {
        for (i in value.indices) {
            val c = value[i]
            require(c == '\t' || c in '\u0020'..'\u007e') {
                "Unexpected char 0x%02x at %d in %s value: %s".format(c.code, i, name, value)
            }
        }
    }
}
