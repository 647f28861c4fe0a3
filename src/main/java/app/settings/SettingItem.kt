package app.settings

class SettingItem(
        val id: Int = 0,
        val title: String = "",
        var description: String? = null,
        var value: Any? = null,
        var enabled: Boolean = true,
        val style: Int = 1
) {
    // Copy that resets enabled and style to their defaults
    fun copy(): SettingItem {
        return SettingItem(id, title, description, value)
    }

    override fun toString(): String {
        // Like copy(), the text form leaves out enabled and style.
        return "{id: $id, title: $title, desc: $description, value: $value}"
    }
}
