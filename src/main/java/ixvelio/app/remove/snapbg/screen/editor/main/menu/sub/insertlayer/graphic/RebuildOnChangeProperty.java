/*
 * A Kotlin property delegate that asks a BaseListEpoxyController to rebuild its models after each
 * assignment, so changing a delegated property refreshes the list. Every kind branch makes the
 * same call. ObservableProperty does not compare the old and new values, so assigning an equal
 * value still requests a build.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class RebuildOnChangeProperty<T> extends ObservableProperty<T> {
    /**
     * Selects a branch in afterChange, and each branch does the same thing.
     */
    public final int kind;
    public final BaseListEpoxyController controller;

    public RebuildOnChangeProperty(T initialValue, BaseListEpoxyController baseListEpoxyController, int i) {
        super(initialValue);
        this.kind = i;
        this.controller = baseListEpoxyController;
    }

    @Override
    public final void afterChange(KProperty<?> property, T obj, T obj2) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(property, "property");
                this.controller.requestModelBuild();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(property, "property");
                this.controller.requestModelBuild();
                return;
            default:
                Intrinsics.checkNotNullParameter(property, "property");
                this.controller.requestModelBuild();
                return;
        }
    }
}
