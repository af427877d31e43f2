package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic;

import cj.h0_2;

import nk.u_2;

/**
 * Any change to the observed value requests a model rebuild on the controller. All kind values
 * behave the same, so kind only tells instances apart.
 */
public final class RebuildOnChangeProperty extends cl.a_2 {
    public final int kind;
    public final BaseListEpoxyController controller;

    public RebuildOnChangeProperty(u_2 initialValue, BaseListEpoxyController baseListEpoxyController, int i) {
        super(initialValue);
        this.kind = i;
        this.controller = baseListEpoxyController;
    }

    @Override
    public final void afterChange(gl.u_2 property, Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                h0_2.j(property, "property");
                this.controller.requestModelBuild();
                return;
            case 1:
                h0_2.j(property, "property");
                this.controller.requestModelBuild();
                return;
            default:
                h0_2.j(property, "property");
                this.controller.requestModelBuild();
                return;
        }
    }
}
