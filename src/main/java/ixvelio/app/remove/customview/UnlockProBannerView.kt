package ixvelio.app.remove.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ixvelio.app.remove.R

/** The settings' unlock-pro banner, with the saving of the best plan once it is known. */
class UnlockProBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        setText(R.string.setting_unlock_pro)
    }

    fun setDiscount(discount: Int) {
        text = if (discount > 0) context.getString(R.string.setting_unlock_pro_discount, discount) else context.getString(R.string.setting_unlock_pro)
    }
}
