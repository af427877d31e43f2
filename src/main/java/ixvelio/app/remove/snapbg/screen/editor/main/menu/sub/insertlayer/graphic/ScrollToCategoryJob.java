/*
 * A coroutine body that keeps the category strip in step with the graphic list. For a position in
 * the graphic controller's items, it reads that item's category, finds the index of the category
 * with a matching id in the category controller, and, if that category is not already selected,
 * selects it and scrolls the category list to it. It runs to the end without suspending.
 * InsertLayerScrollListener creates it with the edge position it found while scrolling.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic;

import app.model.GraphicCategory;
import app.model.GraphicItem;

import cj.h0_2;

import com.facebook.internal.x_2;

import java.util.Iterator;

import mk.z_2;

import qn.d0_2;

public final class ScrollToCategoryJob extends sk.i_2 implements zk.n_2 {
    public final int position;
    public final ImagePickerCallback owner;

    public ScrollToCategoryJob(int i, ImagePickerCallback imagePickerCallback, qk.f_2 continuation) {
        super(2, continuation);
        this.position = i;
        this.owner = imagePickerCallback;
    }

    @Override
    public final qk.f_2 create(Object obj, qk.f_2 continuation) {
        // Each new continuation gets a fresh instance that carries the same position and owner.
        return new ScrollToCategoryJob(this.position, this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds that fresh instance and runs its body right away.
        return ((ScrollToCategoryJob) create((d0_2) obj, (qk.f_2) obj2)).invokeSuspend(z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        rk.a_2 coroutineSuspended = rk.a_2.COROUTINE_SUSPENDED;
        x_2.D0(obj);
        z_2 unit = z_2.a;
        int i = this.position;
        // Positions outside the graphic item list, including -1 for no visible item, skip all
        // work, which keeps get(i) in range.
        if (i >= 0) {
            ImagePickerCallback imagePickerCallback = this.owner;
            if (i < imagePickerCallback.getGraphicController().getItems().size()) {
                Iterator it = imagePickerCallback.getCategoryController().getItems().iterator();
                int i2 = 0;
                while (true) {
                    // Linear search that stops at the first category where h0_2.c on its id and
                    // the item's category returns true; for example, a match on the third category
                    // leaves i2 at 2, and no match sets it to -1.
                    if (it.hasNext()) {
                        if (h0_2.c(((GraphicCategory) it.next()).getId(), ((GraphicItem) imagePickerCallback.getGraphicController().getItems().get(i)).getCategory())) {
                            break;
                        }
                        i2++;
                    } else {
                        i2 = -1;
                        break;
                    }
                }
                Integer num = new Integer(i2);
                // A negative index means no category matched, and the job ends without changing
                // anything.
                if (num.intValue() < 0) {
                    num = null;
                }
                if (num != null) {
                    int intValue = num.intValue();
                    GraphicCategory category = (GraphicCategory) imagePickerCallback.getCategoryController().getItems().get(intValue);
                    // Selecting and scrolling happen only when h0_2.c finds the found category
                    // differs from the selected one, so more positions inside the same category
                    // leave the strip as it is.
                    if (!h0_2.c(imagePickerCallback.getCategoryController().getSelectedItem(), category)) {
                        imagePickerCallback.getCategoryController().setSelectedItem(category);
                        imagePickerCallback.getCategoryListView().scrollToPosition(intValue);
                    }
                }
            }
        }
        return unit;
    }
}
