/*
 * Parses this screen's navigation arguments from a Bundle into a map with a single required int,
 * index. fromBundle is the only way to fill the map, and getIndex, equals, hashCode and toString
 * all read that one entry.
 */
package ui.result;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

import androidx.navigation.NavArgs;

public final class SuperEraseResultFragmentArgs implements NavArgs {
    public final HashMap values = new HashMap();

    @NonNull
    public static SuperEraseResultFragmentArgs fromBundle(@NonNull Bundle bundle) {
        SuperEraseResultFragmentArgs superEraseResultFragmentArgs = new SuperEraseResultFragmentArgs();
        bundle.setClassLoader(SuperEraseResultFragmentArgs.class.getClassLoader());
        // A missing key is a hard error, since the argument has no default value, so fromBundle
        // never returns args without index.
        if (bundle.containsKey("index")) {
            int index = bundle.getInt("index");
            superEraseResultFragmentArgs.values.put("index", Integer.valueOf(index));
            return superEraseResultFragmentArgs;
        }
        throw new IllegalArgumentException("Required argument \"index\" is missing and does not have an android:defaultValue");
    }

    public final int getIndex() {
        // Unboxes the stored Integer, and would throw if the map had no index entry.
        return ((Integer) this.values.get("index")).intValue();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SuperEraseResultFragmentArgs.class != obj.getClass()) {
            return false;
        }
        SuperEraseResultFragmentArgs superEraseResultFragmentArgs = (SuperEraseResultFragmentArgs) obj;
        // Two args are equal when both hold or both lack index and the values match.
        return this.values.containsKey("index") == superEraseResultFragmentArgs.values.containsKey("index") && getIndex() == superEraseResultFragmentArgs.getIndex();
    }

    public final int hashCode() {
        // For example, index 2 hashes to 33.
        return getIndex() + 31;
    }

    public final String toString() {
        return "SuperEraseResultFragmentArgs{index=" + getIndex() + "}";
    }
}
