/*
 * Zero-argument function objects: kind 0 returns Unit, and any other kind returns
 * ValueHolders.wrap of AppConfigProvider's current config value.
 */
package quarovik

import app.remove.core.AppConfigProvider
import state.ValueHolders

class ProviderLambda(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> kotlin.Unit
        else -> ValueHolders.wrap(AppConfigProvider.getConfig().getValue())
    }

    companion object {
        val UNIT_PROVIDER = ProviderLambda(0)
        val DATA_PROVIDER = ProviderLambda(1)
    }
}
