// Stand-in for androidx.viewbinding (Android Gradle Plugin's view binding runtime), which the
// package registry here does not serve. Only the members the app calls.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
