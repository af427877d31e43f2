/*
 * Triggers a rebuild of a SkyBackgroundSelectionController's models whenever an observed Boolean
 * property is assigned. The controller and a property id are fixed at construction, and the id
 * picks a branch in afterChange, but each branch does the same thing.
 */
package ixvelio.app.remove.screen.skywizard;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class RebuildOnChangeProperty extends ObservableProperty<Boolean> {
   public final int propertyId;
   public final SkyBackgroundSelectionController controller;

   public RebuildOnChangeProperty(Boolean initialValue, SkyBackgroundSelectionController controller, int propertyId) {
      super(initialValue);
      this.propertyId = propertyId;
      this.controller = controller;
   }

   // Every observed property rebuilds the controller's models when it changes
   @Override
   protected final void afterChange(KProperty<?> property, Boolean oldValue, Boolean newValue) {
      // Kotlin's ObservableProperty calls afterChange after storing every assignment without
      // comparing values, so setting the same Boolean again still requests a rebuild.
      switch(this.propertyId) {
      case 0:
         this.controller.requestModelBuild();
         break;
      case 1:
         this.controller.requestModelBuild();
         break;
      case 2:
         this.controller.requestModelBuild();
         break;
      default:
         this.controller.requestModelBuild();
      }

   }
}
