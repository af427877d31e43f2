/*
 * Registers an activity-result launcher on the activity when built and keeps both.
 */
package app.launcher;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;

import cj.h0_2;

import tf.y_2;

public final class ActivityResultHolder {
    public final ComponentActivity activity;
    public final ActivityResultLauncher launcher;

    public ActivityResultHolder(ComponentActivity activity) {
        h0_2.j(activity, "activity");
        this.activity = activity;

        // AndroidX requires registration before the activity is started, so construct this during
        // activity creation.
        this.launcher = activity.registerForActivityResult(
            new f.b_2(1),
            new y_2(14)
        );
    }
}
