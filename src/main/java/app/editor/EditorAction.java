/*
 * Value type for one editor step: the image Uri, a service name, and optional removed-image data
 * and template. toString, equals and hashCode are each built over all four fields in the same
 * order.
 */
package app.editor;

import android.net.Uri;

import java.util.Objects;


import ixvelio.app.remove.snapbg.data.template.Template;
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData;

public final class EditorAction {
   public final String service;
   public final Uri uri;
   public final RemovedImageData removedImageData;
   public final Template appliedTemplate;

   public EditorAction(Uri uri, String service, RemovedImageData removedImageData, Template appliedTemplate) {
      super();
      this.uri = uri;
      this.service = service;
      this.removedImageData = removedImageData;
      this.appliedTemplate = appliedTemplate;
   }

   @Override
   public final String toString() {
      return "EditorAction(uri=" + this.uri + ", service=" + this.service + ", removedImageData=" + this.removedImageData + ", appliedTemplate=" + this.appliedTemplate + ')';
   }

   @Override
   public final int hashCode() {
      // uri and service are dereferenced without null checks, so hashCode needs both to be
      // non-null; the two other fields add 0 when they are null.
      int result = this.uri.hashCode();
      int serviceHash = this.service.hashCode();
      RemovedImageData imageData = this.removedImageData;
      int templateHash = 0;
      int imageHash;
      if (imageData == null) {
         imageHash = 0;
      } else {
         imageHash = imageData.hashCode();
      }

      Template template = this.appliedTemplate;
      if (template != null) {
         templateHash = template.hashCode();
      }

      // Standard 31-multiplier fold; for example, component hashes 1, 2, 0, 0 give
      // ((1*31+2)*31+0)*31+0 = 31713.
      result = ((result * 31 + serviceHash) * 31 + imageHash) * 31 + templateHash;
      return result;
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof EditorAction)) {
         return false;
      } else {
         EditorAction other = (EditorAction)obj;
         // Objects.equals accepts null in any field, and the comparison stops at the first field
         // that differs.
         if (!Objects.equals(this.uri, other.uri)) {
            return false;
         } else if (!Objects.equals(this.service, other.service)) {
            return false;
         } else if (!Objects.equals(this.removedImageData, other.removedImageData)) {
            return false;
         } else {
            return Objects.equals(this.appliedTemplate, other.appliedTemplate);
         }
      }
   }
}
