/*
 * Forwards an erase-object request to the mask service's store, passing every field of the model
 * as a separate argument in this fixed order.
 */
package app.remove.core

import ixvelio.app.remove.network.model.EraseObjectModel

internal class EraseObjectCall(
    private val service: SendMaskAiService,
    private val model: EraseObjectModel,
) {

    suspend operator fun invoke() = service.store.eraseObject(
        model.invokeSd,
        model.sessionId,
        model.originalImage,
        model.maskBase,
        model.maskBrush,
        model.maskObjects,
        model.originalSessionId,
        model.maskWire,
        model.maskText,
    )
}
