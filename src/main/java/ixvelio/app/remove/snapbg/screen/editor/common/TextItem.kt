package ixvelio.app.remove.snapbg.screen.editor.common

import android.graphics.Color
import java.io.Serializable

/** A text layer's text and look. */
data class TextItem(
  val text: String = "",
  val textSize: Float = 30f,
  val color: Int = Color.WHITE,
) : Serializable
