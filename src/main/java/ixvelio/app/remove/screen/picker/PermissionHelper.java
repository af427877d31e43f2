/*
 * Works out which media permissions the device's Android version needs, checks them, and asks for
 * the missing ones through Dexter. requestPermissions answers at once when access is already held.
 * Otherwise a PermissionListener of kind 0, holding this helper, reports the result and asks this
 * helper again about partial access.
 */
package ixvelio.app.remove.screen.picker;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.karumi.dexter.Dexter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import androidx.core.content.PermissionChecker;

public final class PermissionHelper {
    public final FragmentActivity activity;

    public PermissionHelper(FragmentActivity fragmentActivity) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
        this.activity = fragmentActivity;
    }

    /**
     * API 34 and up needs READ_MEDIA_IMAGES plus the user-selected grant, API 33 needs only
     * READ_MEDIA_IMAGES, and older versions need the external storage pair; the list is never
     * empty.
     */
    public static List requiredPermissions() {
        int i = Build.VERSION.SDK_INT;
        if (i >= 34) {
            return Arrays.asList(new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"});
        }
        if (i >= 33) {
            return Collections.singletonList("android.permission.READ_MEDIA_IMAGES");
        }
        return Arrays.asList(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
    }

    public final boolean hasAllPermissions() {
        List requiredPermissions = requiredPermissions();
        Iterator it = requiredPermissions.iterator();
        while (it.hasNext()) {
            // 0 is PERMISSION_GRANTED; the loop stops at the first permission not granted, so true
            // means every one is granted.
            if (!(PermissionChecker.checkSelfPermission(this.activity, (String) it.next()) == 0)) {
                return false;
            }
        }
        return true;
    }

    // Only the user-selected subset of media is accessible.
    public final boolean hasPartialMediaAccess() {
        if (Build.VERSION.SDK_INT >= 34) {
            FragmentActivity fragmentActivity = this.activity;
            // True only when the user-selected grant is held while full image and video access are
            // both refused; below API 34 the answer is always false.
            return PermissionChecker.checkSelfPermission(fragmentActivity, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == 0 && PermissionChecker.checkSelfPermission(fragmentActivity, "android.permission.READ_MEDIA_IMAGES") != 0 && PermissionChecker.checkSelfPermission(fragmentActivity, "android.permission.READ_MEDIA_VIDEO") != 0;
        }
        return false;
    }

    public final boolean hasAnyPermission() {
        return hasAllPermissions() || hasPartialMediaAccess();
    }

    public final void requestPermissions(Function1<? super Boolean, Unit> callback, boolean acceptPartialAccess) {
        // With acceptPartialAccess false, partial access alone still leads to the Dexter request.
        // After that request, PermissionListener treats partial access as granted either way.
        if (hasAllPermissions() || (acceptPartialAccess && hasPartialMediaAccess())) {
            callback.invoke(Boolean.TRUE);
        }
        else {
            Dexter.withContext(this.activity).withPermissions((Collection) requiredPermissions()).withListener(new PermissionListener(0, this, callback)).check();
        }
    }
}
