package ixvelio.app.remove.screen.preview.customview;

import functions.ComposeContent;

import request.ImageRequest;
import request.RequestListener;
import request.RequestResult;
import request.SuccessResult;

/**
 * Only onResult is forwarded. Start, success and cancel events are ignored, and both kinds forward
 * in the same way.
 */
public final class ImageRequestListener implements RequestListener {
    public final int kind;
    public final ComposeContent callback;

    public ImageRequestListener(ComposeContent content, int i) {
        this.kind = i;
        this.callback = content;
    }

    @Override
    public final void onStart(ImageRequest request) {
    }

    @Override
    public final void onResult(ImageRequest request, RequestResult result) {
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
    public final void onSuccess(ImageRequest request, SuccessResult result) {
    }

    @Override
    public final void onCancel() {
    }
}
