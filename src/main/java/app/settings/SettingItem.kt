package app.settings

class SettingItem(
        val id: Int = 0,
        val title: String = "",
        var description: String? = null,
        var value: Any? = null,
        var enabled: Boolean = true,
        val style: Int = 1
) {
    // The order the app settings list builds its items in
    constructor(title: String, description: String?, id: Int, enabled: Boolean, style: Int, value: Any?) :
            this(id, title, description, value, enabled, style)

    // Copy that resets enabled and style to their defaults
    fun copy(): SettingItem {
        return SettingItem(id, title, description, value)
    }

    override fun toString(): String {
        // Like copy(), the text form leaves out enabled and style.
        return "{id: $id, title: $title, desc: $description, value: $value}"
    }
}
