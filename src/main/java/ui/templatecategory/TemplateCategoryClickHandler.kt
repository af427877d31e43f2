/*
 * Serves two fragment events, chosen by kind: kind 0 shows a loaded category list, and any other
 * kind tracks a back click and finishes.
 */
package ui.templatecategory

import analytics.createClickBackEvent

import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategory

class TemplateCategoryClickHandler(
    private val owner: TemplateCategoryFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(payload: Any?) {
        if (kind == 0) {
            // The unchecked cast expects the payload to be the list that the fragment's
            // categoriesState collector emits.
            owner.showTemplates(payload as List<SnapBGHomeTemplateCategory>)
        } else {
            owner.tracker.createClickBackEvent().track()
            owner.finishWithResult()
        }
    }
}
