package ixvelio.app.remove.screen.preview.customview;

import ixvelio.app.remove.snapbg.screen.home.list.TemplateItem;

import services.ServiceInfo;

/**
 * What the preview's menu tells its screen: a tool tapped (with whether the preview's limit is
 * reached), and the templates tab's taps.
 */
public interface PreviewMenuMarker {
    void onServiceClick(ServiceInfo service, boolean reachLimit);

    void onTemplateClick(TemplateItem item, int position);

    void onRevertTemplates();

    void onMoreTemplates();

    void onRetryTemplates();
}
