/*
 * Epoxy model for one tool tile. It carries a ServiceInfo, a reach-limit flag and a click
 * listener, builds a ServiceItemView in code, and copies the three values onto that view in bind.
 * Drawing happens afterwards in handlePostBind, which reads the values back from the view to
 * choose the icon source, the corner tag, the title and the click target. Builder methods call
 * onMutation before each change, and the service must be set before the model is added to a
 * controller. Equality, hashing and partial rebinding all compare the listener only by whether it
 * is null.
 */
package ixvelio.app.remove.screen.preview.customview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.lottie.LottieAnimationView;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import kotlin.jvm.internal.Intrinsics;

import java.util.BitSet;


import services.ServiceBadge;
import services.ServiceInfo;

import ixvelio.app.remove.R;

public final class ServiceItemModel extends EpoxyModel implements GeneratedModel {
    public ServiceInfo service;
    /**
     * Bit 0 records that service(...) was called; addTo checks it.
     */
    public final BitSet requiredFields = new BitSet(3);
    public boolean reachLimit = false;
    public View.OnClickListener onItemClick = null;

    @Override
    public final void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Fails when service(...) was never called, even with null, because the bit tracks the
        // call and not the value.
        if (!this.requiredFields.get(0)) {
            throw new IllegalStateException("A value is required for setService");
        }
    }

    @Override
    public final void bind(Object obj) {
        ServiceItemView serviceItemView = (ServiceItemView) obj;
        serviceItemView.setService(this.service);
        serviceItemView.setReachLimit(this.reachLimit);
        serviceItemView.setOnItemClick(this.onItemClick);
    }

    @Override
    public final void bind(Object obj, EpoxyModel previouslyBoundModel) {
        // With no earlier ServiceItemModel to compare against, all three values are set as in the
        // full bind.
        if (!(previouslyBoundModel instanceof ServiceItemModel)) {
            ServiceItemView serviceItemView = (ServiceItemView) obj;
            serviceItemView.setService(this.service);
            serviceItemView.setReachLimit(this.reachLimit);
            serviceItemView.setOnItemClick(this.onItemClick);
            return;
        }
        ServiceItemModel serviceItemModel = (ServiceItemModel) previouslyBoundModel;
        ServiceItemView serviceItemView2 = (ServiceItemView) obj;
        ServiceInfo serviceInfo = this.service;
        // Null-safe comparison: setService runs when exactly one side is null or when the two
        // services differ by equals.
        if (serviceInfo != null) {
            if (!serviceInfo.equals(serviceItemModel.service)) {
                serviceItemView2.setService(this.service);
            }
        }
        else if (serviceItemModel.service != null) {
            serviceItemView2.setService(this.service);
        }
        boolean z = this.reachLimit;
        if (z != serviceItemModel.reachLimit) {
            serviceItemView2.setReachLimit(z);
        }
        // Listeners are compared only by nullness, matching equals and hashCode, so one non-null
        // listener replacing another is not pushed to the view here.
        if (!((this.onItemClick == null) == (serviceItemModel.onItemClick == null))) {
            serviceItemView2.setOnItemClick(this.onItemClick);
        }
    }

    @Override
    public final View buildView(ViewGroup parent) {
        ServiceItemView serviceItemView = new ServiceItemView(parent.getContext());
        // -2 is WRAP_CONTENT for both width and height.
        serviceItemView.setLayoutParams(new ViewGroup.MarginLayoutParams(-2, -2));
        return serviceItemView;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ServiceItemModel) || !super.equals(obj)) {
            return false;
        }
        ServiceItemModel serviceItemModel = (ServiceItemModel) obj;
        serviceItemModel.getClass();
        ServiceInfo serviceInfo = this.service;
        if (serviceInfo == null ? serviceItemModel.service == null : serviceInfo.equals(serviceItemModel.service)) {
            return this.reachLimit == serviceItemModel.reachLimit && (this.onItemClick == null) == (serviceItemModel.onItemClick == null);
        }
        return false;
    }

    @Override
    public final int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(int i, int i2, int i3) {
        // Epoxy passes the total span count first, so returning it makes the tile fill a whole
        // grid row.
        return i;
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final EpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    public final ServiceItemModel service(ServiceInfo service) {
        this.requiredFields.set(0);
        // onMutation comes before the write, so Epoxy can reject changes to a model already added
        // to a controller.
        onMutation();
        this.service = service;
        return this;
    }

    public final ServiceItemModel reachLimit(boolean reachLimit) {
        onMutation();
        this.reachLimit = reachLimit;
        return this;
    }

    public final ServiceItemModel onItemClick(View.OnClickListener onItemClick) {
        onMutation();
        this.onItemClick = onItemClick;
        return this;
    }

    /**
     * Clearing the listener on unbind keeps a recycled view from holding on to this model's
     * listener.
     */
    @Override
    public final void unbind(Object obj) {
        ((ServiceItemView) obj).setOnItemClick(null);
    }

    @Override
    public final int hashCode() {
        // Built from the same fields as equals, so equal models hash alike. For example, with
        // service null, reachLimit true and a listener set, the result is (s * 31 + 1) * 31 + 1,
        // where s is the scaled super hash.
        return (((super.hashCode() * 28629151) + (this.service != null ? this.service.hashCode() : 0)) * 31 + (this.reachLimit ? 1 : 0)) * 31 + (this.onItemClick != null ? 1 : 0);
    }

    @Override
    public final void handlePostBind(Object obj, int i) {
        ServiceItemView serviceItemView = (ServiceItemView) obj;
        // Throws if the model's hash has changed since it was added, which means it was mutated
        // during the bind.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
        Integer i2;
        // Icon sources are tried in order: a Lottie URL plays an animation, otherwise an image URL
        // is loaded with Coil, otherwise the service's icon resource is used. Each branch shows
        // one of the two icon views and hides the other with GONE (8).
        if (serviceItemView.getService().lottieUrl != null) {
            View imageView = (ImageView) serviceItemView.binding.iconImg;
            Intrinsics.checkNotNullExpressionValue(imageView, "iconImg");
            imageView.setVisibility(8);
            LottieAnimationView lottieAnimationView = (LottieAnimationView) serviceItemView.binding.iconLottie;
            Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "iconLottie");
            lottieAnimationView.setVisibility(0);
            lottieAnimationView.setAnimationFromUrl(serviceItemView.getService().lottieUrl);
        }
        else if (serviceItemView.getService().imageUrl != null) {
            View imageView2 = (ImageView) serviceItemView.binding.iconImg;
            Intrinsics.checkNotNullExpressionValue(imageView2, "iconImg");
            imageView2.setVisibility(0);
            View lottieAnimationView2 = (LottieAnimationView) serviceItemView.binding.iconLottie;
            Intrinsics.checkNotNullExpressionValue(lottieAnimationView2, "iconLottie");
            lottieAnimationView2.setVisibility(8);
            ImageView imageView3 = (ImageView) serviceItemView.binding.iconImg;
            Intrinsics.checkNotNullExpressionValue(imageView3, "iconImg");
            String imageUrl = serviceItemView.getService().imageUrl;
            ImageLoader requestManager = Coil.imageLoader(imageView3.getContext());
            requestManager.enqueue(new ImageRequest.Builder(imageView3.getContext()).data(imageUrl).target(imageView3).build());
        }
        else {
            View imageView4 = (ImageView) serviceItemView.binding.iconImg;
            Intrinsics.checkNotNullExpressionValue(imageView4, "iconImg");
            imageView4.setVisibility(0);
            View lottieAnimationView3 = (LottieAnimationView) serviceItemView.binding.iconLottie;
            Intrinsics.checkNotNullExpressionValue(lottieAnimationView3, "iconLottie");
            lottieAnimationView3.setVisibility(8);
            ((ImageView) serviceItemView.binding.iconImg).setImageResource(serviceItemView.getService().getIconRes());
        }
        ServiceBadge serviceBadge = serviceItemView.getService().badge;
        // The tag is chosen in order: first the pro-limit icon when the limit is reached and the
        // tool is pro-limited, then HOT, then NEW. For example, reachLimit true on a tool that is
        // not pro-limited but has a HOT badge shows the hot tag.
        if (serviceItemView.getReachLimit() && serviceItemView.getService().proLimited) {
            i2 = R.drawable.ic_pro_diamond_limit_usage;
        }
        else if (serviceBadge == ServiceBadge.HOT) {
            i2 = R.drawable.hot_tag;
        }
        else {
            i2 = serviceBadge == ServiceBadge.NEW ? Integer.valueOf(R.drawable.new_tag) : null;
        }
        if (i2 == null) {
            View imageView5 = (ImageView) serviceItemView.binding.tag;
            Intrinsics.checkNotNullExpressionValue(imageView5, "tag");
            // INVISIBLE (4) rather than GONE keeps the tag's space, so tiles with and without a
            // tag share one layout.
            imageView5.setVisibility(4);
        }
        else {
            View imageView6 = (ImageView) serviceItemView.binding.tag;
            Intrinsics.checkNotNullExpressionValue(imageView6, "tag");
            imageView6.setVisibility(0);
            ((ImageView) serviceItemView.binding.tag).setImageResource(i2);
        }
        ((TextView) serviceItemView.binding.titleText).setText(serviceItemView.getResources().getString(serviceItemView.getService().getTitleRes()));
        // The listener copied onto the view in bind is attached here to the container; a null one
        // leaves the container without a click listener.
        serviceItemView.binding.container.setOnClickListener(serviceItemView.getOnItemClick());
    }

    @Override
    public final void handlePreBind(EpoxyViewHolder holder, Object obj, int i) {
        // Catches changes made between addTo and binding, since a model must stay fixed once it is
        // added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    @Override
    public final String toString() {
        return "ServiceItemViewModel_{service_SnapService=" + this.service + ", reachLimit_Boolean=" + this.reachLimit + ", onItemClick_OnClickListener=" + this.onItemClick + "}" + super.toString();
    }
}
