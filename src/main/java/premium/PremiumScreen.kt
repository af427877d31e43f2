package premium

import android.content.Context
import android.content.Intent

/** The gallery picker opened from a popup; [from] says which popup opened it. */
object PremiumScreen {
    fun newIntent(context: Context, from: String): Intent =
        Intent(Intent.ACTION_PICK).setType("image/*").putExtra("from", from)
}
