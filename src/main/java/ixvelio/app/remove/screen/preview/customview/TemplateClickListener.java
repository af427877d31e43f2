/*
 * Click handler for one template item. It passes the item, its position and the clicked view to a
 * static handler on TemplateEpoxyController: onTemplateClick for kind 0 and onTemplateItemClick
 * for any other kind.
 */
package ixvelio.app.remove.screen.preview.customview;

import android.view.View;

import ixvelio.app.remove.snapbg.screen.home.list.TemplateItem;

public final class TemplateClickListener implements View.OnClickListener {
    public final int kind;
    public final TemplateEpoxyController controller;
    public final TemplateItem item;
    public final int position;

    /**
     * The position comes before the kind in the arguments, so the two ints must not be swapped.
     */
    public TemplateClickListener(TemplateEpoxyController templateEpoxyController, TemplateItem templateItem, int i, int i2) {
        this.kind = i2;
        this.controller = templateEpoxyController;
        this.item = templateItem;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        TemplateEpoxyController templateEpoxyController = this.controller;
        int i2 = this.position;
        TemplateItem templateItem = this.item;
        switch (i) {
            case 0:
                TemplateEpoxyController.onTemplateClick(templateEpoxyController, templateItem, i2, view);
                break;
            default:
                TemplateEpoxyController.onTemplateItemClick(templateEpoxyController, templateItem, i2, view);
                break;
        }
    }
}
