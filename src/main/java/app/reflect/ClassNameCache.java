/*
 * Static cache, shared across threads, from a class key to its name.
 */
package app.reflect;

import cj.h0_2;

import gl.d_2;

import java.util.concurrent.ConcurrentHashMap;

import ue.e1_2;

public abstract class ClassNameCache {

    public static final ConcurrentHashMap<d_2<?>, String> cache = new ConcurrentHashMap<>();

    public static final String getClassName(d_2<?> kClass) {
        h0_2.j(kClass, "<this>");

        // getOrPut logic
        String name = cache.get(kClass);
        // On a miss the name is looked up and stored; later calls with an equal key return the
        // stored string.
        if (name == null) {
            name = e1_2.r(kClass).getName();
            cache.put(kClass, name);
        }
        return name;
    }
}
