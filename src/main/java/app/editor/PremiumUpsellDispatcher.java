/*
 * Answers the premium popup on one of five hosts chosen by kind: 0 EditorPreviewActivity, 1
 * EditBackgroundFragment, 2 RemoveBackgroundMainEditorFragment, 3 SkyWizardActivity, and any other
 * value LayerEditorActivity. Watching an ad shows an ad from the host's ad manager, read through
 * getValue, with a callback specific to that host. Upgrading launches PremiumPlanActivity through
 * a result launcher of the host, with a source string naming the popup. target is cast to the host
 * type for kind, so the pair given to the constructor must match or the cast throws
 * ClassCastException.
 */
package app.editor;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import ads.AdManager;

import layereditor.LayerEditorAction;

import premium.PremiumPopupListener;


import removebg.editor.EditorCallback;

import rewards.RewardedAdManager;

import ixvelio.app.remove.screen.premium.PremiumPlanActivity;
import ixvelio.app.remove.screen.preview.EditorPreviewActivity;
import ixvelio.app.remove.screen.removebg.editbackground.EditBackgroundCallback;
import ixvelio.app.remove.screen.removebg.editbackground.EditBackgroundFragment;
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment;
import ixvelio.app.remove.screen.skywizard.AdsResultHandler;
import ixvelio.app.remove.screen.skywizard.SkyWizardActivity;
import ixvelio.app.remove.snapbg.screen.editor.main.LayerEditorActivity;

/** Reacts to the premium popup's choices on the screen selected by kind. */
public final class PremiumUpsellDispatcher implements PremiumPopupListener {
   /**
    * Selects the host type in both switches, and the mapping from kind to host is the same in
    * onWatchAdClick and onUpgradeClick.
    */
   public final int kind;
   public final Object target;

   public PremiumUpsellDispatcher(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onWatchAdClick() {
      int i = kind;
      Object host = target;
      switch (i) {
         case 0:
            EditorPreviewActivity previewActivity = (EditorPreviewActivity)host;
            PreviewActionRunner runner = new PreviewActionRunner(previewActivity, 2);
            int defaultInt = EditorPreviewActivity.DEFAULT_INT;
            // The action to run is built before the ad is shown and travels inside the callback,
            // so nothing is stored on the activity, unlike the layer editor's upgrade path.
            previewActivity.getRewardedAdManager().show(previewActivity, new ActionCallback(0, runner, previewActivity));
            break;
         case 1:
            EditBackgroundFragment backgroundFragment = (EditBackgroundFragment)host;
            Object backgroundAdManager = backgroundFragment.lazyBackgroundState.getValue();
            // requireActivity throws IllegalStateException when the fragment is not attached, so
            // this must run while the fragment is attached.
            FragmentActivity backgroundActivity = backgroundFragment.requireActivity();
            ((RewardedAdManager)backgroundAdManager).show(backgroundActivity, new EditBackgroundCallback(backgroundFragment, 2));
            break;
         case 2:
            RemoveBackgroundMainEditorFragment editorFragment = (RemoveBackgroundMainEditorFragment)host;
            Object editorAdManager = editorFragment.rewardedAdManager.getValue();
            FragmentActivity editorActivity = editorFragment.requireActivity();
            ((RewardedAdManager)editorAdManager).show(editorActivity, new EditorCallback(editorFragment, 9));
            break;
         case 3:
            SkyWizardActivity skyActivity = (SkyWizardActivity)host;
            ((RewardedAdManager)skyActivity.rewardedAdManager.getValue()).show(skyActivity, new AdsResultHandler(skyActivity, 0));
            break;
         default:
            LayerEditorActivity layerActivity = (LayerEditorActivity)host;
            // The layer editor uses AdManager.showAd rather than a RewardedAdManager, with
            // LayerEditorAction 13 wrapped in ActionCallback 10.
            LayerEditorAction action = new LayerEditorAction(layerActivity, 13);
            Object layerAdManager = layerActivity.adManager.getValue();
            ((AdManager)layerAdManager).showAd(layerActivity, new ActionCallback(10, action, layerActivity));
      }

   }

   @Override
   public final void onUpgradeClick() {
      int i = kind;
      Object host = target;
      switch (i) {
         case 0:
            EditorPreviewActivity previewActivity = (EditorPreviewActivity)host;
            // The preview activity goes through secondaryLauncher, while the other hosts use a
            // field named premiumLauncher.
            ActivityResultLauncher tierLauncher = previewActivity.secondaryLauncher;
            int previewPlanStable = PremiumPlanActivity.stable;
            // Each host passes its own source string to createIntent; the two fragments share
            // select_remove_bg_download_popup.
            tierLauncher.launch(PremiumPlanActivity.createIntent((Context)previewActivity, "select_tier_popup"));
            break;
         case 1:
            EditBackgroundFragment backgroundFragment = (EditBackgroundFragment)host;
            // Goes through the fragment's premiumLauncher, so the plan screen's result
            // arrives in that launcher's callback.
            ActivityResultLauncher backgroundLauncher = backgroundFragment.premiumLauncher;
            int backgroundPlanStable = PremiumPlanActivity.stable;
            // The fragments get the Context from requireContext, which throws when the fragment is
            // not attached; the activities pass themselves instead.
            Context backgroundContext = (Context)backgroundFragment.requireContext();
            backgroundLauncher.launch(PremiumPlanActivity.createIntent(backgroundContext, "select_remove_bg_download_popup"));
            break;
         case 2:
            RemoveBackgroundMainEditorFragment editorFragment = (RemoveBackgroundMainEditorFragment)host;
            ActivityResultLauncher editorLauncher = editorFragment.premiumLauncher;
            int editorPlanStable = PremiumPlanActivity.stable;
            Context editorContext = (Context)editorFragment.requireContext();
            editorLauncher.launch(PremiumPlanActivity.createIntent(editorContext, "select_remove_bg_download_popup"));
            break;
         case 3:
            SkyWizardActivity skyActivity = (SkyWizardActivity)host;
            ActivityResultLauncher skyLauncher = skyActivity.premiumLauncher;
            int skyPlanStable = PremiumPlanActivity.stable;
            skyLauncher.launch(PremiumPlanActivity.createIntent((Context)skyActivity, "select_sky_wizard_download_popup"));
            break;
         default:
            LayerEditorActivity layerActivity = (LayerEditorActivity)host;
            // pendingAction is set before the launch, so it is already held on the activity when
            // the plan screen's result arrives.
            layerActivity.pendingAction = new LayerEditorAction(layerActivity, 14);
            int layerPlanStable = PremiumPlanActivity.stable;
            Context layerContext = (Context)layerActivity;
            Intent intent = PremiumPlanActivity.createIntent(layerContext, "snap_bg_select_save_option");
            layerActivity.premiumLauncher.launch(intent);
      }

   }
}
