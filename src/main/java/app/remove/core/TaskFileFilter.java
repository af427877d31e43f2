/*
 * Tests a file name against each task in the list through EnhanceVideoTask.containFile and rejects
 * the name at the first task that claims it.
 */
package app.remove.core;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import ixvelio.app.remove.network.model.EnhanceVideoTask;

// Accepts only files that belong to none of the tasks
public final class TaskFileFilter implements FilenameFilter {
    public final List tasks;

    public TaskFileFilter(List list) {
        this.tasks = list;
    }

    @Override
    public final boolean accept(File dir, String name) {
        Iterable iterable = (Iterable) tasks;
        boolean z = true;
        // With an empty list the loop never runs, so every name is accepted and a null name is not
        // checked.
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                EnhanceVideoTask task = (EnhanceVideoTask) it.next();
                // Throws if the name is null, but only once there is at least one task to test.
                Intrinsics.checkNotNull(name);
                if (task.containFile(name)) {
                    z = false;
                    break;
                }
            }
        }
        return z;
    }
}
