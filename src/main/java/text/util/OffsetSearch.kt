package text.util

import text.TextLines

/**
 * Binary search over the line starts for [offset] + 1; returns the matching index,
 * or the insertion point when there is no exact match.
 */
fun TextLines.indexForOffset(offset: Int): Int {
    val lineStarts = this.lineStarts
    val convertedOffset = offset + 1
    var lowIndex = 0
    var highIndex = this.text.size - 1
    while (lowIndex <= highIndex) {
        // Parses as (low + high) ushr 1; the unsigned shift keeps the midpoint correct even if the
        // sum overflows.
        val midIndex = lowIndex + highIndex ushr 1
        val midVal = lineStarts[midIndex]
        if (midVal < convertedOffset) {
            lowIndex = midIndex + 1
        } else {
            if (midVal <= convertedOffset) return midIndex
            highIndex = midIndex - 1
        }
    }
    // Always negative here, so inv() below returns lowIndex unchanged: 3 becomes -4, then 3 again.
    lowIndex = -lowIndex - 1
    return if (lowIndex < 0) lowIndex.inv() else lowIndex
}
