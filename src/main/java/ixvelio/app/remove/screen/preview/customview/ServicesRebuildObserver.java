/*
 * A Kotlin observable-property delegate that asks its ServicesEpoxyController to rebuild its
 * models after every assignment; all three kinds behave the same.
 */
package ixvelio.app.remove.screen.preview.customview;

import intrinsics.Intrinsics;

import java.io.Serializable;

import properties.ObservableProperty;

import reflect.KProperty;

public final class ServicesRebuildObserver extends ObservableProperty {
    public final int kind;
    public final ServicesEpoxyController controller;

    public ServicesRebuildObserver(Serializable serializable, ServicesEpoxyController servicesEpoxyController, int i) {
        super(serializable);
        this.kind = i;
        this.controller = servicesEpoxyController;
    }

    /**
     * Runs after every set, including one that stores an equal value, so each write requests a
     * rebuild; the old and new values are not read.
     */
    @Override
    public final void afterChange(KProperty property, Object oldValue, Object newValue) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(property, "property");
                this.controller.requestModelBuild();
                break;
            case 1:
                Intrinsics.checkNotNullParameter(property, "property");
                this.controller.requestModelBuild();
                break;
            default:
                Intrinsics.checkNotNullParameter(property, "property");
                this.controller.requestModelBuild();
                break;
        }
    }
}
