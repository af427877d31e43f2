package ixvelio.app.remove.screen.preview.customview;

import coil.request.ImageRequest;
import coil.request.ImageResult;

import kotlin.jvm.functions.Function2;

/**
 * Only results (a success or an error) are forwarded, to onResult. Start and cancel events are
 * ignored, and both kinds forward in the same way.
 */
public final class ImageRequestListener implements ImageRequest.Listener {
    public final int kind;
    public final Function2<Object, Object, ?> callback;

    public ImageRequestListener(Function2<Object, Object, ?> content, int i) {
        this.kind = i;
        this.callback = content;
    }

    @Override
    public final void onStart(ImageRequest request) {
    }

    @Override
    public final void onError(ImageRequest request, Throwable result) {
        onResult(request, result);
    }

    public final void onResult(ImageRequest request, Object result) {
        switch (this.kind) {
            case 0:
                this.callback.invoke(request, result);
                return;
            default:
                this.callback.invoke(request, result);
                return;
        }
    }

    @Override
    public final void onSuccess(ImageRequest request, ImageResult.Metadata result) {
        onResult(request, result);
    }

    @Override
    public final void onCancel(ImageRequest request) {
    }
}
