package app.editor;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.PremiumDialogs;

import mk.j_2;

import premium.PremiumDialog;

import services.ServiceInfo;

import ixvelio.app.remove.screen.preview.EditorPreviewActivity;
import ixvelio.app.remove.screen.preview.customview.PreviewMenuMarker;

import tracking.Analytics;

public final class EditorPreviewToolClickListener implements PreviewMenuMarker {
   public final EditorPreviewActivity activity;

   public EditorPreviewToolClickListener(EditorPreviewActivity activity) {
      this.activity = activity;
   }

   public final void onToolClick(ServiceInfo service, boolean check) {
      EditorPreviewActivity host = activity;
      String toolName = service.id;
      // A premium tool shows the dialog only when check is true. With check false it is selected
      // like any other tool.
      if (check && service.isPremium) {
         int dialogStable = PremiumDialog.stable;
         FragmentManager fragmentManager = host.getSupportFragmentManager();
         PremiumDialogs.show(fragmentManager, "editor_preview");
      } else {
         host.getViewModel().selectService(toolName);
      }

      // Reached from both branches, so PREVIEW_CLICK_TOOL is sent with the service id as tool_name
      // even when the premium dialog was shown instead.
      Bundle params = d3.o_2.c0(new j_2("tool_name", toolName));
      FirebaseAnalytics analytics = Analytics.getFirebaseAnalytics();
      analytics.a.zzy("PREVIEW_CLICK_TOOL", params);
   }
}
