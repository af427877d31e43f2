package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic;

import android.content.Context;

import app.data.BackgroundDataSource;

import app.editor2.PremiumViewModel;

import app.remove.core.ImageRepository;

import nk.u_2;

import ixvelio.app.remove.repository.SubscriptionRepository;

import tn.c2_2;
import tn.p1_2;

public final class GraphicCategoryViewModel extends PremiumViewModel {
    public final c2_2 state3;

    public GraphicCategoryViewModel(ImageRepository imageRepository,
                                    SubscriptionRepository subscriptionRepository, Context context,
                                    BackgroundDataSource backgroundDataSource) {
        super(imageRepository, subscriptionRepository, context, backgroundDataSource);
        // Must stay before the next line. The job started there receives this and may read state3.
        this.state3 = p1_2.c(u_2.a);
        jj.i_2.t1(com.bumptech.glide.c_2.g0(this), null, 0, new UpdateGraphicsSuspend(this, null), 3);
    }
}
