/*
 * Resolves RemoveService from Koin on each invoke; both index branches make the same lookup with
 * no qualifier or parameters.
 */
package app.video2

import app.remove.core.RemoveService
import org.koin.core.component.KoinComponent

class LazyServiceGetter(
    private val index: Int,
    private val koinComponent: KoinComponent
) : Function0<RemoveService> {
    override fun invoke(): RemoveService {
        return when (index) {
            0 -> koinComponent.getKoin().get(RemoveService::class, null, null)

            else -> koinComponent.getKoin().get(RemoveService::class, null, null)
        }
    }
}
