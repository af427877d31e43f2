/*
 * Keeps a fragment property in its argument bundle, creating the bundle on the first write.
 */
package delegates

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A fragment property stored in its arguments under [key], [default] while it is absent. */
class ArgumentProperty<T>(private val default: T, private val key: String) : ReadWriteProperty<Fragment, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val arguments = thisRef.arguments ?: return default
        // Uses containsKey, not a null check, so a stored null reads back as null and not as the
        // default.
        return if (arguments.containsKey(key)) arguments.get(key) as T else default
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        val arguments = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        // bundleOf throws for a value of a type a Bundle cannot hold.
        arguments.putAll(bundleOf(key to value))
    }
}

fun <T> argument(default: T, key: String) = ArgumentProperty(default, key)
