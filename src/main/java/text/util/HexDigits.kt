package text.util

/** Lowercase hexadecimal digits as UTF-8 bytes. */
@JvmField
internal val DIGITS: ByteArray = "0123456789abcdef".toByteArray(Charsets.UTF_8)
