/*
 * Turns each pair into a comparable key, either the creation time or the box area, and passes both
 * keys to x_2.s.
 */
package app.remove.core;

import java.util.Comparator;

import com.facebook.internal.x_2;
import ixvelio.app.remove.network.model.DetectObjectModel;
import ixvelio.app.remove.network.model.EnhanceVideoTask;

// Orders enhance video tasks newest first (kind 0), otherwise detected objects by box area
public final class TaskOrderComparator implements Comparator {
    public final int kind;

    public TaskOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object t1, Object t2) {
        switch (this.kind) {
            case 0:
                EnhanceVideoTask task = (EnhanceVideoTask) t2;
                Long createdAt = task.getCreatedAt();
                // A missing creation time counts as 0. The keys go in as t2's and then t1's, the
                // reverse of the argument order.
                Long secondCreated = Long.valueOf(createdAt != null ? createdAt.longValue() : 0L);
                EnhanceVideoTask task2 = (EnhanceVideoTask) t1;
                Long createdAt2 = task2.getCreatedAt();
                return x_2.s(secondCreated, Long.valueOf(createdAt2 != null ? createdAt2.longValue() : 0L));
            default:
                DetectObjectModel obj1 = (DetectObjectModel) t1;
                // Area is (box[3] - box[1]) * (box[2] - box[0]), so a box {10, 20, 50, 80} gives
                // 60 * 40 = 2400. Here the keys go in as t1's and then t2's.
                Float firstArea = Float.valueOf((obj1.getBox()[3] - obj1.getBox()[1]) * (obj1.getBox()[2] - obj1.getBox()[0]));
                DetectObjectModel obj2 = (DetectObjectModel) t2;
                return x_2.s(firstArea, Float.valueOf((obj2.getBox()[3] - obj2.getBox()[1]) * (obj2.getBox()[2] - obj2.getBox()[0])));
        }
    }
}
