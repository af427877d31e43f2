/*
 * Ranks two items by where their id first appears in a list of plans and then compares the two
 * positions. Kinds 0 and 1 walk a list of PremiumPlan objects, matching product ids against
 * ProductDetails or SkuDetails. Any other kind treats the list as plain keys and uses List.indexOf
 * on BillingPlan keys. An item with no match gets position -1.
 */
package app.remove.core;

import com.android.billingclient.api.SkuDetails;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import billing.BillingPlan;
import com.android.billingclient.api.ProductDetails;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import ixvelio.app.remove.data.PremiumPlan;

// Orders products by their position in the plan list
public final class PlanOrderComparator implements Comparator {
    public final int kind;
    public final List order;

    public PlanOrderComparator(List list, int kind) {
        this.kind = kind;
        this.order = list;
    }

    @Override
    public final int compare(Object t1, Object t2) {
        // secondIndex starts at -1, so a second item with no matching plan keeps that value;
        // position counts the plans checked in the second loop.
        int secondIndex = -1;
        int position = 0;
        List order = this.order;
        switch (this.kind) {
            case 0:
                {
                    // Kind 0 matches ProductDetails.getProductId() against the plan ids, and kind 1
                    // matches SkuDetails.getSku() instead. Only the first matching plan counts.
                    ProductDetails purchase = (ProductDetails) t1;
                    Iterator iterator = order.iterator();
                    int firstIndex = 0;
                    while (true) {
                        if (!iterator.hasNext()) {
                            // A missing match gives -1, which sorts before every real position.
                            // With plans [A, B, C], product C gets 2, B gets 1 and an unknown
                            // product gets -1, so the order is unknown, B, C.
                            firstIndex = -1;
                            break;
                        }
                        if (Intrinsics.areEqual(((PremiumPlan) iterator.next()).getProductId(), purchase.getProductId())) {
                            break;
                        }
                        firstIndex++;
                    }
                    Integer first = firstIndex;
                    ProductDetails purchase2 = (ProductDetails) t2;
                    for (PremiumPlan plan : (List<PremiumPlan>) order) {
                        if (Intrinsics.areEqual(plan.getProductId(), purchase2.getProductId())) {
                            secondIndex = position;
                            break;
                        }
                        position++;
                    }
                    // compareValues on the two Integers gives a negative number when the first
                    // item's plan comes earlier in the list.
                    return ComparisonsKt.compareValues(first, secondIndex);
                }
            case 1:
                {
                    SkuDetails details = (SkuDetails) t1;
                    Iterator iterator = order.iterator();
                    int firstIndex = 0;
                    while (true) {
                        if (!iterator.hasNext()) {
                            firstIndex = -1;
                            break;
                        }
                        if (Intrinsics.areEqual(((PremiumPlan) iterator.next()).getProductId(), details.getSku())) {
                            break;
                        }
                        firstIndex++;
                    }
                    Integer first = firstIndex;
                    SkuDetails details2 = (SkuDetails) t2;
                    for (PremiumPlan plan : (List<PremiumPlan>) order) {
                        if (Intrinsics.areEqual(plan.getProductId(), details2.getSku())) {
                            secondIndex = position;
                            break;
                        }
                        position++;
                    }
                    return ComparisonsKt.compareValues(first, secondIndex);
                }
            default:
                BillingPlan plan = (BillingPlan) t1;
                // List.indexOf matches by equals and also returns -1 for a key it lacks, so here
                // too unknown plans sort first.
                return ComparisonsKt.compareValues(Integer.valueOf(order.indexOf(plan.getKey())), Integer.valueOf(order.indexOf(((BillingPlan) t2).getKey())));
        }
    }
}
