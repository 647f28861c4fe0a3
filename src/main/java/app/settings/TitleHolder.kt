/*
 * Wraps a single title string and holds nothing else.
 */
package app.settings

internal class TitleHolder(val title: String)
