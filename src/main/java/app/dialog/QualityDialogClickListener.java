/*
 * One click listener class serves three buttons of a RenderTypeSheet, with actionId choosing the
 * behaviour at click time. Every branch ends by dismissing the sheet with
 * dismissAllowingStateLoss, so a click after the host has saved its state does not throw.
 */
package app.dialog;

import android.os.Bundle;
import android.view.View;

import analytics.Analytics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class QualityDialogClickListener implements View.OnClickListener {
    public final int actionId;
    public final RenderTypeSheet dialog;

    public QualityDialogClickListener(RenderTypeSheet dialog, int i) {
        this.actionId = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // 0 only dismisses the sheet and logs the back event. 1 runs fastRenderAction first. Any
        // other value, including 2, runs bestLookAction first.
        switch (this.actionId) {
            case 0:
                RenderTypeSheet sheet = this.dialog;
                Intrinsics.checkNotNullParameter(sheet, "this$0");
                sheet.dismissAllowingStateLoss();
                Analytics.getInstance().logEvent("ANIME_QUALITY_SELECTOR_CLICK_BACK", new Bundle());
                return;
            case 1:
                RenderTypeSheet sheet2 = this.dialog;
                Intrinsics.checkNotNullParameter(sheet2, "this$0");
                Function0 dismissCallback = sheet2.fastRenderAction;
                // The action is optional; when it is null, the sheet still closes.
                if (dismissCallback != null) {
                    // The action runs before the dismiss call, so it runs while the sheet has not
                    // yet been dismissed.
                    dismissCallback.invoke();
                }
                sheet2.dismissAllowingStateLoss();
                return;
            default:
                RenderTypeSheet sheet3 = this.dialog;
                Intrinsics.checkNotNullParameter(sheet3, "this$0");
                Function0 dismissCallback2 = sheet3.bestLookAction;
                if (dismissCallback2 != null) {
                    dismissCallback2.invoke();
                }
                sheet3.dismissAllowingStateLoss();
                return;
        }
    }
}
