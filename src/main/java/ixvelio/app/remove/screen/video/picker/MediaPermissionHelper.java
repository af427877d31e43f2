/*
 * Decides whether the activity can read the device's videos and, if not, asks for the missing
 * permissions through Dexter. The permission list depends on the Android version, and both the
 * check and the request use requiredPermissions, so they agree on what is needed.
 * requestPermissions skips the prompt and reports true at once when everything is granted, or when
 * the caller accepts partial access and the user allowed only selected media.
 */
package ixvelio.app.remove.screen.video.picker;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.karumi.dexter.Dexter;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ixvelio.app.remove.screen.picker.PermissionListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MediaPermissionHelper {
	public final FragmentActivity activity;

	public MediaPermissionHelper(FragmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns true only if every entry of requiredPermissions is granted, and a single denied
	 * entry returns false. On Android 14+ this means both the video permission and the
	 * selected-media permission.
	 */
	public boolean hasPermissions() {
		List<String> requiredPermissions = requiredPermissions();
		for (String permission : requiredPermissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	// Android 14+: the user allowed access to selected media only.
	public boolean hasPartialMediaAccess() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			return (ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
					== PackageManager.PERMISSION_GRANTED)
					&& (ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_IMAGES")
							!= PackageManager.PERMISSION_GRANTED)
					&& (ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_VIDEO")
							!= PackageManager.PERMISSION_GRANTED);
		}
		return false;
	}

	public void requestPermissions(Function1<? super Boolean, Unit> callback, boolean allowPartialAccess) {
		// With allowPartialAccess false, selected-media access alone does not pass this check, so
		// the prompt is shown even to a user who already picked some media.
		if (!hasPermissions() && !(allowPartialAccess && hasPartialMediaAccess())) {
			Dexter.withContext(activity)
					.withPermissions(requiredPermissions())
					.withListener(new PermissionListener(1, this, callback))
					.check();
		} else {
			callback.invoke(true);
		}
	}

	/**
	 * The result is built on each call from the running SDK level. Below Android 13 it holds the
	 * two legacy storage permissions, Android 13 needs READ_MEDIA_VIDEO alone, and Android 14+
	 * also needs READ_MEDIA_VISUAL_USER_SELECTED.
	 */
	public static List<String> requiredPermissions() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			return Arrays.asList(new String[] {
					"android.permission.READ_MEDIA_VIDEO",
					"android.permission.READ_MEDIA_VISUAL_USER_SELECTED"});
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return Collections.singletonList("android.permission.READ_MEDIA_VIDEO");
		} else {
			return Arrays.asList(new String[] {
					"android.permission.WRITE_EXTERNAL_STORAGE",
					"android.permission.READ_EXTERNAL_STORAGE"});
		}
	}
}
