package app.net

/**
 * Header fields built by [HeadersBuilder]: names and values alternately, in the order added.
 */
class Headers(val namesAndValues: Array<String>)
