/*
 * Supplies a new HomeCutoutEpoxyController on each invoke, as a no-argument function.
 */
package app.home

import ixvelio.app.remove.snapbg.screen.home.view.HomeCutoutEpoxyController

object HomeCutoutControllerFactory : Function0<HomeCutoutEpoxyController> {
    override fun invoke(): HomeCutoutEpoxyController {
        return HomeCutoutEpoxyController()
    }
}
