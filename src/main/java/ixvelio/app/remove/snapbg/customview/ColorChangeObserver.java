/*
 * Delegated-property observer for ColorEpoxyController. Whenever an observed property is assigned,
 * even to an equal value, afterChange asks the controller to rebuild its Epoxy models.
 */
package ixvelio.app.remove.snapbg.customview;


import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class ColorChangeObserver<T> extends ObservableProperty<T> {
	public final ColorEpoxyController controller;
	public final int index;

	/**
	 * serializable is the initial value of the property, which is handed to ObservableProperty.
	 */
	public ColorChangeObserver(T serializable, ColorEpoxyController simpleEpoxyController, int index) {
		super(serializable);
		this.index = index;
		this.controller = simpleEpoxyController;
	}

	// Any change of an observed property rebuilds the models.
	@Override
	public final void afterChange(KProperty<?> property, T oldValue, T newValue) {
		switch (index) {
			case 0 -> {
				controller.requestModelBuild();
			}
			case 1 -> {
				controller.requestModelBuild();
			}
			case 2 -> {
				controller.requestModelBuild();
			}
			case 3 -> {
				controller.requestModelBuild();
			}
			default -> {
				controller.requestModelBuild();
			}
		}
	}
}
