/*
 * Sorts DetectObjectModel items by whether their required mask id is in the given set. Comparing
 * t2's membership against t1's reverses the false-before-true order of Booleans. If only t1 is in
 * the set, the result is negative and t1 sorts first. If both or neither are, the result is 0, and
 * a stable sort keeps their order.
 */
package app.remove.core;

import java.util.Comparator;
import java.util.Set;

import kotlin.comparisons.ComparisonsKt;
import ixvelio.app.remove.network.model.DetectObjectModel;

// Orders models whose required mask id is in the set first
public final class MaskIdComparator implements Comparator {
    public final int kind;
    public final Set maskIds;

    public MaskIdComparator(Set set, int kind) {
        this.kind = kind;
        this.maskIds = set;
    }

    @Override
    public final int compare(Object t1, Object t2) {
        Set set = maskIds;
        switch (this.kind) {
            case 0:
                return ComparisonsKt.compareValues(Boolean.valueOf(set.contains(((DetectObjectModel) t2).getRequiredMaskId())),
                        Boolean.valueOf(set.contains(((DetectObjectModel) t1).getRequiredMaskId())));
            default:
                return ComparisonsKt.compareValues(Boolean.valueOf(set.contains(((DetectObjectModel) t2).getRequiredMaskId())),
                        Boolean.valueOf(set.contains(((DetectObjectModel) t1).getRequiredMaskId())));
        }
    }
}
