package app.widget

import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton

/** The views of a one-button dialog: its root and its [button]; [kind] tells which dialog. */
class LayerToggle(@JvmField val root: LinearLayout, @JvmField val button: MaterialButton, @JvmField val kind: Int)
