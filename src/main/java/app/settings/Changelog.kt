/*
 * Holds one changelog entry: its version number, title and list of changes.
 */
package app.settings

class Changelog(val version: Int, val title: String, val changes: Array<String>) {
}
