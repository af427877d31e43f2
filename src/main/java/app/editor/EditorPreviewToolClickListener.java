/*
 * Forwards clicks from the preview menu to EditorPreviewActivity. A tool click either opens the
 * daily-limit dialog or selects the tool in the view model, and a template click selects that
 * template. Revert and retry run PreviewActionRunner with kinds 0 and 2.
 */
package app.editor;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.popup.DailyLimitDialog;

import ixvelio.app.remove.snapbg.screen.home.list.TemplateItem;

import services.ServiceInfo;

import ixvelio.app.remove.screen.preview.EditorPreviewActivity;
import ixvelio.app.remove.screen.preview.customview.PreviewMenuMarker;

import analytics.Analytics;

public final class EditorPreviewToolClickListener implements PreviewMenuMarker {
   public final EditorPreviewActivity activity;

   public EditorPreviewToolClickListener(EditorPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onServiceClick(ServiceInfo service, boolean check) {
      EditorPreviewActivity host = activity;
      String toolName = service.id;
      // The dialog appears only when the caller asks for the check and the service is premium;
      // otherwise the tool id is selected directly.
      if (check && service.isPremium) {
         FragmentManager fragmentManager = host.getSupportFragmentManager();
         DailyLimitDialog.Companion.show(fragmentManager, "editor_preview");
      } else {
         host.getViewModel().selectService(toolName);
      }

      // Logged on both branches, so blocked premium clicks are counted as well.
      Bundle params = new Bundle();
      params.putString("tool_name", toolName);
      Analytics.getFirebaseAnalytics().logEvent("PREVIEW_CLICK_TOOL", params);
   }

   @Override
   public final void onTemplateClick(TemplateItem item, int position) {
      // position is not needed because the item carries its own template.
      activity.onTemplateSelected(item.getTemplate());
   }

   @Override
   public final void onRevertTemplates() {
      new PreviewActionRunner(activity, 0).invoke();
   }

   @Override
   public final void onMoreTemplates() {
      activity.openTemplates();
   }

   @Override
   public final void onRetryTemplates() {
      new PreviewActionRunner(activity, 2).invoke();
   }
}
