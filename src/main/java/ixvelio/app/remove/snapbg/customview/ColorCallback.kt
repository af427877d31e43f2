package ixvelio.app.remove.snapbg.customview

/** What a colour row reports: a preset picked by its hex, a colour from the picker, or "add". */
interface ColorCallback {
    fun onColorSelected(hexColor: String)

    fun onColorPicked(color: Int)

    fun addColor()
}
