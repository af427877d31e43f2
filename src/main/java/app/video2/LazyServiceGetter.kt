package app.video2

import app.remove.core.RemoveService

class LazyServiceGetter(
    private val index: Int,
    private val koinComponent: mp.a_2
) : Function0<RemoveService> {
    /**
     * Both branches perform the same RemoveService lookup, so index does not change the result.
     */
    override fun invoke(): RemoveService {
        return when (index) {
            0 -> (koinComponent.a().b as vp.a_2)
                .d
                .a(null, RemoveService::class, null)

            else -> (koinComponent.a().b as vp.a_2)
                .d
                .a(null, RemoveService::class, null)
        }
    }
}
