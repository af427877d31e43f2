/*
 * Top-level helpers: recursive walks over type arguments and upper bounds that collect, test,
 * substitute or approximate types; numeric, text, intent, view and JSON-configuration utilities
 * that throw on overflow, empty ranges or invalid settings; and composable UI for a banner
 * carousel and a passport template screen. Each composable packs its parameters into three-bit
 * slots of a dirty mask, bypasses its body when every slot reads unchanged and B() agrees, and
 * rebuilds cached lambdas only when their inputs change. PassportTemplatesScreen feeds
 * PassportFilterBar and PassportTemplateGrid, and BannerCarousel feeds PageIndicator. The banner
 * items add HeadlineButtonSection, whose titles come from stringResourceByName.
 */
package app.remove.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderModifierNodeElement
import androidx.compose.foundation.lazy.layout.w_2
import androidx.compose.ui.platform.z0_2
import ao.g_2
import b0.i0_2
import b1.m_2
import banner.HeadlineOption
import banner.LottieBanner
import banner.StaticImageBanner
import carousel.BannerCarouselState
import carousel.BannerHandler
import carousel.BannerLocals
import co.m1_2
import com.facebook.internal.x_2
import en.b0_2
import en.c1_2
import en.e1_2
import en.g0_2
import en.g1_2
import en.h0_2
import en.h1_2
import en.k0
import en.t0_2
import h1.r0_2
import h1.t_2
import i0.n1_2
import im.z_2
import j6.v0_2
import java.io.IOException
import java.lang.reflect.Method
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import l1.f_2
import app.paging.b4_2
import app.remove.core.e_2
import n0.c3_2
import n0.l3_2
import n0.m3_2
import n0.n3_2
import n0.o3_2
import n0.s0_2
import n0.u0_2
import p0.k2_2
import p0.n_2
import p0.q3_2
import p0.r_2
import passport.PassportTemplatesViewModel
import pl.c0_2
import pl.h_2
import pl.i_2
import pl.l0
import pl.w0_2
import pl.y_2
import qk.j_2
import qk.l_2
import qn.e0_2
import qn.n0_2
import sl.o0_2
import ixvelio.app.remove.R
import ixvelio.app.remove.IxveLioApplication
import ixvelio.app.remove.norvitra.data.PassportTemplate
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.adjustment.AdjustmentItem
import ixvelio.app.remove.snapbg.screen.editor.main.model.LayerAdjust
import transform.TransformInfo
import u.l2_2
import un.v_2
import wn.c_2
import xl.j0
import y.o_2
import y.u_2
import y.y0_2

@JvmField
var cachedVector: f_2? = null

/**
 * Compile-time constant, inlined into each Kotlin call site, so changing it means recompiling
 * those callers as well.
 */
const val INITIAL_VALUE = 0

/**
 * Recursively walks a type and adds to collected every w0_2 declaration it meets other than the
 * root; for the root itself its upper bounds are walked instead. Example: with root T whose bound
 * is Comparable<T>, the walk enters the bound, meets T as an argument and skips it because its
 * constructor equals the root's, which is what stops the recursion.
 */
fun collectReferencedTypeParameters(
    type: h0_2,
    rootType: k0,
    collected: LinkedHashSet<h_2>,
    ownerTypeParameters: Set<w0_2>?
) {
    val declaration = type.o0().e()
    if (declaration is w0_2) {
        // A type parameter other than the root is recorded but not descended into, so its own
        // bounds are never walked; the LinkedHashSet keeps first-seen order and ignores repeats.
        if (type.o0() != rootType.o0()) {
            collected.add(declaration)
        } else {
            for (upperBound in declaration.upperBounds) {
                collectReferencedTypeParameters(upperBound, rootType, collected, ownerTypeParameters)
            }
        }
    } else {
        // Arguments are paired with the declaring classifier's parameters by position; when the
        // declaration is not an i_2 or has fewer parameters than there are arguments, parameter is
        // null and only the other three guards decide.
        val typeParameters = (type.o0().e() as? i_2)?.j()
        for ((index, argument) in type.n0().withIndex()) {
            val parameter = typeParameters?.getOrNull(index) as w0_2?
            if ((parameter == null || ownerTypeParameters == null || parameter !in ownerTypeParameters) &&
                !argument.a() &&
                argument.type.o0().e() !in collected &&
                argument.type.o0() != rootType.o0()
            ) {
                // An argument is descended into only when its parameter is not in
                // ownerTypeParameters, a() is false for it, its declaration is not already
                // collected and its constructor is not the root's; the last two checks keep
                // repeated or cyclic references from being walked again.
                collectReferencedTypeParameters(argument.type, rootType, collected, ownerTypeParameters)
            }
        }
    }
}

/** Fuses the flow, taking the default for each argument whose bit is set in [defaultsMask]. */
fun fuseWithDefaults(
    flow: v_2,
    context: c_2,
    capacity: Int,
    onBufferOverflow: sn.a_2,
    defaultsMask: Int
): tn.h_2 {
    // Each default bit is tested on its own. Example: defaultsMask 5 (bits 1 and 4) passes l_2.a
    // as context and SUSPEND as overflow while keeping the given capacity; mask 2 alone swaps only
    // the capacity for -3.
    return flow.a(
        if ((defaultsMask and 1) != 0) l_2.a else context,
        if ((defaultsMask and 2) != 0) -3 else capacity,
        if ((defaultsMask and 4) != 0) sn.a_2.SUSPEND else onBufferOverflow
    )
}

/**
 * Returns element only when its key equals key by ==, otherwise null; minusContextKey uses the
 * same test with the opposite outcome.
 */
fun getContextElement(element: qk.i_2, key: j_2): qk.i_2? {
    return if (element.key != key) null else element
}

fun h0_2.getBuiltIns(): ml.k_2 {
    return o0().d()
}

/**
 * Peels nested m1_2 wrappers by recursing into their a until an ao.b_2 is reached, whose b is the
 * answer; any other kind anywhere in the chain ends the search with null.
 */
fun g_2.capturedKClass(): gl.d_2? {
    return when (this) {
        is ao.b_2 -> b
        is m1_2 -> a.capturedKClass()
        else -> null
    }
}

/**
 * Reads the EXTRA_STREAM parcelable as a Uri. A missing extras bundle or missing key yields null,
 * and any exception while unparcelling is passed to du.c_2.a.f and also yields null instead of
 * propagating.
 */
fun Intent.getStreamUri(): Uri? {
    var uri: Uri? = null
    try {
        val extras = extras
        if (extras != null) {
            uri = extras.getParcelable<Uri>("android.intent.extra.STREAM")
        }
    } catch (e: Exception) {
        du.c_2.a.f(e)
    }
    return uri
}

fun getPrimaryUpperBound(typeParameter: w0_2): h0_2 {
    // Prefer the first bound that is a class which is neither an interface nor an annotation class
    val classBound = typeParameter.upperBounds.firstOrNull { upperBound ->
        val classDescriptor = upperBound.o0().e() as? pl.f_2
        classDescriptor != null && classDescriptor.c0() != 2 && classDescriptor.c0() != 5
    }
    // When no bound passes the test the first declared bound is used; first() throws
    // NoSuchElementException if the parameter has no upper bounds at all.
    return classBound ?: typeParameter.upperBounds.first()
}

/**
 * Returns the string resource when it resolves and otherwise keeps the hard-coded default; any
 * exception from getString is swallowed, so a missing resource never surfaces as an error.
 */
fun getAssetEndpoint(application: IxveLioApplication): String {
    var endpoint = "https://assets-dev.example/"
    try {
        endpoint = application.getString(R.string.asset_endpoint)
    } catch (e: Exception) {
    }
    return endpoint
}

/**
 * Climbs the e_3() container chain and returns the element sitting directly under a c0_2, provided
 * it is an h_2. A receiver that is itself a c0_2 or has no container gives null, and so does a
 * non-h_2 element directly under the c0_2.
 */
fun pl.k_2.findContainingClass(): h_2? {
    val containingDescriptor = e_3()
    var classifier: h_2? = null
    if (containingDescriptor != null && this !is c0_2) {
        // Example: for the chain this → B → D → C with C a c0_2, B's container D is not a c0_2, so
        // the search recurses from B and returns D; for this → B → C it returns B.
        if (containingDescriptor.e_3() !is c0_2) {
            classifier = containingDescriptor.findContainingClass()
        } else if (containingDescriptor is h_2) {
            classifier = containingDescriptor
        }
    }
    return classifier
}

/**
 * True when some upper bound mentions the parameter's own constructor i().o0(), searched with
 * containsTypeParameter while skipping owner parameters, and, if typeConstructor is given, that
 * same bound's constructor equals it. Example: T : Comparable<T> gives true with no
 * typeConstructor or with Comparable's constructor, and false with an unrelated one.
 */
fun hasTypeConstructorInBounds(
    typeParameter: w0_2,
    typeConstructor: t0_2? = null,
    ownerTypeParameters: Set<w0_2>? = null
): Boolean {
    return typeParameter.upperBounds.any { upperBound ->
        containsTypeParameter(upperBound, typeParameter.i().o0(), ownerTypeParameters) &&
            (typeConstructor == null || upperBound.o0() == typeConstructor)
    }
}

/** Checks whether the touch lies within the view's visible bounds enlarged by 50 px on each side. */
fun MotionEvent.isInsideView(view: View?): Boolean {
    val inside: Boolean
    if (view == null) {
        inside = false
    } else {
        // getGlobalVisibleRect and rawX/rawY are both in screen coordinates, so no offset
        // conversion is needed; Rect.contains includes left/top and excludes right/bottom.
        // Example: a view visible at (100,200)-(300,400) accepts raw x from 50 to 349 and y from
        // 150 to 449.
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        rect.left -= 50
        rect.top -= 50
        rect.right += 50
        rect.bottom += 50
        inside = rect.contains(rawX.toInt(), rawY.toInt())
    }
    return inside
}

/**
 * The receiver is assumed to be an o0_2; any other l0 implementation throws ClassCastException
 * here rather than returning false.
 */
fun l0.isUninitialized(): Boolean {
    return (this as o0_2).v == null
}

/**
 * Suspends until the continuation handed to e_2 as builder.d is resumed, and returns whatever e_2
 * resumes it with. builder.d is set before a() builds the request and before x7.a_2.a(context).b
 * submits it, so the built request already carries that callback.
 */
suspend fun loadBitmapFromUri(context: Context, uri: Uri): Any? = suspendCancellableCoroutine { continuation ->
    val builder = i8.g_2(context)
    builder.c = uri
    builder.d = e_2(continuation, continuation, 1)
    builder.e()
    val request = builder.a()
    x7.a_2.a(context).b(request)
}

/**
 * Three fallbacks in order: j0.p with the strict flag, then the intersection approximation (which
 * only applies to g0_2 constructors), then s0(false) on the receiver, reached whenever both
 * earlier steps return null.
 */
fun g1_2.approximateCapturedType(strict: Boolean): g1_2 {
    var result: g1_2? = j0.p(this, strict)
    if (result == null) {
        result = approximateIntersectionType(this)
        if (result == null) {
            result = s0(false)
        }
    }
    return result
}

/**
 * Rebuilds a g0_2 constructor whose supertypes include some for which e1_2.f is true,
 * approximating those non-strictly; returns null when the constructor is not a g0_2 or nothing
 * changed, so approximateCapturedType moves on to its last fallback. The two functions call each
 * other, one level per nested supertype.
 */
fun approximateIntersectionType(type: h0_2): k0? {
    val constructor = type.o0() as? g0_2 ?: return null
    val supertypes = constructor.b as Iterable<h0_2>
    val updatedSupertypes = ArrayList<h0_2>(nk.p_2.g0(supertypes, 10))
    var changed = false
    for (supertype in supertypes) {
        var updated = supertype
        // changed becomes true on the first supertype that needs approximation; supertypes that
        // don't are copied as they are, so list order is kept.
        if (e1_2.f(updated)) {
            updated = updated.r0().approximateCapturedType(false)
            changed = true
        }
        updatedSupertypes.add(updated)
    }
    val newConstructor: g0_2?
    if (!changed) {
        newConstructor = null
    } else {
        // The constructor's alternative a is approximated the same way and attached to the rebuilt
        // constructor, so it does not keep referring to unapproximated types.
        var alternative: h0_2? = constructor.a
        if (alternative != null && e1_2.f(alternative)) {
            alternative = alternative.r0().approximateCapturedType(false)
        }
        // The list is wrapped twice: the second g0_2 is built from the first one's b, and only
        // that second instance carries the alternative and produces the result through b().
        val intermediate = g0_2(updatedSupertypes)
        newConstructor = g0_2(intermediate.b)
        newConstructor.a = alternative
    }
    if (newConstructor == null) {
        return null
    }
    return newConstructor.b()
}

/**
 * For each item in the list returned by com.bumptech.glide.e_2.l(), the first LayerAdjust with the
 * same id supplies the value; items with no match keep their current value, and later duplicates
 * of an id in the receiver are ignored. Cost grows with items times adjustments.
 */
fun List<LayerAdjust>.applyAdjustments(): List<AdjustmentItem> {
    val items = com.bumptech.glide.e_2.l() as List<AdjustmentItem>
    for (item in items) {
        val adjust = firstOrNull { it.id == item.id }
        if (adjust != null) {
            item.updateValue(adjust.value)
        }
    }
    return items
}

/**
 * A null kind becomes -1 and falls to the else branch, so null, mapped value 1 and any unmapped
 * value all return 1; only mapped values 2, 3 and 4 give other codes.
 */
fun mapToCode(kind: z_2?): Int {
    val mapped = if (kind == null) -1 else an.c0_2.`$SwitchMap$im$z_2`[kind.ordinal]
    return when (mapped) {
        1 -> 1
        2 -> 2
        3 -> 3
        4 -> 4
        else -> 1
    }
}

/**
 * A matching key yields l_2.a in place of the element, while a different key leaves the element as
 * it is.
 */
fun minusContextKey(element: qk.i_2, key: j_2): qk.k_2 {
    return if (element.key == key) l_2.a else element
}

fun randomInRange(random: dl.d_2, range: fl.g_2): Int {
    if (range.isEmpty()) {
        throw IllegalArgumentException("Cannot get random in empty range: $range")
    }
    // Picks a value from the closed range a..b using c, which both branches below treat as
    // excluding its upper argument. Example: 3..5 calls c(3, 6).
    var first = range.a
    var last = range.b
    val result: Int
    // When b is Int.MAX_VALUE, b + 1 would overflow, so the range is shifted down instead: 10..MAX
    // calls c(9, MAX) and adds 1. Only the full Int range, where neither shift fits, uses b().
    if (last < Int.MAX_VALUE) {
        last++
        result = dl.e_2.b.c(first, last)
    } else if (first > Int.MIN_VALUE) {
        first--
        result = dl.e_2.b.c(first, last) + 1
    } else {
        result = dl.e_2.b.b()
    }
    return result
}

/**
 * Null errors become a NullPointerException with the message below; errors outside the listed pj
 * types, IllegalStateException, NullPointerException and IllegalArgumentException are wrapped in
 * o4.s_2, and listed types pass through unchanged.
 */
fun reportUncaughtError(error: Throwable?) {
    var throwable: Throwable
    if (error == null) {
        throwable = NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.")
    } else if (error !is pj.d_2 && error !is pj.c_2 && error !is IllegalStateException &&
        error !is NullPointerException && error !is IllegalArgumentException && error !is pj.b_2
    ) {
        throwable = o4.s_2(error)
    } else {
        throwable = error
    }
    throwable.printStackTrace()
    val thread = Thread.currentThread()
    // The error is delivered straight to the current thread's handler rather than thrown, so this
    // call returns afterwards unless the handler throws or never returns; for a running thread
    // that getter falls back to its ThreadGroup instead of null.
    thread.uncaughtExceptionHandler.uncaughtException(thread, throwable)
}

/**
 * Returns the same instance only when both the existing and the new annotations are empty;
 * whenever either side has annotations the unwrapped type goes through u0, so callers cannot rely
 * on identity in that case.
 */
fun withAnnotations(type: h0_2, annotations: ql.j_2): h0_2 {
    if (type.annotations.isEmpty() && annotations.isEmpty()) {
        return type
    }
    return type.r0().u0(annotations)
}

/**
 * Rebuilds the type with selected arguments replaced, then runs the substitutor at OUT variance.
 * Flexible types (b0_2) have both bounds rebuilt the same way and rejoined with en.d_2.e, simple
 * k0 types are rebuilt once, and constructors with no parameters or a null e() pass through
 * unchanged.
 */
fun substituteOutVariance(
    type: h0_2,
    substitutor: c1_2,
    substitutionMap: LinkedHashMap<t0_2, *>,
    ownerTypeParameters: Set<w0_2>?
): h0_2 {
    val variance = h1_2.OUT_VARIANCE
    val unwrapped = type.r0()
    val replaced: g1_2
    if (unwrapped is b0_2) {
        var lowerBound = unwrapped.b
        // Arguments always come from the original type's n0() by parameter index, even when
        // rebuilding a bound, so a bound with more parameters than the type has arguments finds
        // null there and takes the replacement branch.
        if (lowerBound.o0().parameters.isNotEmpty() && lowerBound.o0().e() != null) {
            val parameters = lowerBound.o0().parameters
            val arguments = ArrayList<en.w0_2>(nk.p_2.g0(parameters, 10))
            for (parameter in parameters) {
                var argument = type.n0().getOrNull(parameter.index) as en.w0_2?
                if (ownerTypeParameters != null && parameter in ownerTypeParameters || argument == null ||
                    !substitutionMap.containsKey(argument.type.o0())
                ) {
                    // && binds tighter than ||: an argument is replaced by a projection built from
                    // its parameter when that parameter is an owner type parameter, when no
                    // argument exists at that index, or when its constructor is not a key of
                    // substitutionMap. Example: parameters P0 in the owner set and P1 with an
                    // argument absent from the map are both replaced.
                    argument = en.o0_2(parameter)
                }
                arguments.add(argument)
            }
            lowerBound = ue.e1_2.T(lowerBound, arguments, null, 2)
        }
        var upperBound = unwrapped.c
        if (upperBound.o0().parameters.isNotEmpty() && upperBound.o0().e() != null) {
            val parameters = upperBound.o0().parameters
            val arguments = ArrayList<en.w0_2>(nk.p_2.g0(parameters, 10))
            for (parameter in parameters) {
                var argument = type.n0().getOrNull(parameter.index) as en.w0_2?
                if (ownerTypeParameters != null && parameter in ownerTypeParameters || argument == null ||
                    !substitutionMap.containsKey(argument.type.o0())
                ) {
                    argument = en.o0_2(parameter)
                }
                arguments.add(argument)
            }
            upperBound = ue.e1_2.T(upperBound, arguments, null, 2)
        }
        replaced = en.d_2.e(lowerBound, upperBound)
    } else {
        // Only b0_2 and k0 shapes are handled; any other unwrapped form throws
        // androidx.fragment.app.z_2(15).
        if (unwrapped !is k0) {
            throw androidx.fragment.app.z_2(15)
        }
        if (unwrapped.o0().parameters.isNotEmpty() && unwrapped.o0().e() != null) {
            val parameters = unwrapped.o0().parameters
            val arguments = ArrayList<en.w0_2>(nk.p_2.g0(parameters, 10))
            for (parameter in parameters) {
                var argument = type.n0().getOrNull(parameter.index) as en.w0_2?
                if (ownerTypeParameters != null && parameter in ownerTypeParameters || argument == null ||
                    !substitutionMap.containsKey(argument.type.o0())
                ) {
                    argument = en.o0_2(parameter)
                }
                arguments.add(argument)
            }
            replaced = ue.e1_2.T(unwrapped, arguments, null, 2)
        } else {
            replaced = unwrapped
        }
    }
    // The rebuilt and original unwrapped types both go to x_2.b0, and that result is what h
    // substitutes at OUT_VARIANCE.
    return substitutor.h(x_2.b0(replaced, unwrapped), variance)
}

/**
 * Same shape as substituteOutVariance but unconditional: every argument of every rebuilt
 * constructor becomes a projection built from its parameter, and no substitutor runs.
 * Parameterless constructors and those with a null e() are kept as they are.
 */
fun replaceArgumentsWithStarProjections(type: h0_2): g1_2 {
    val unwrapped = type.r0()
    val replaced: g1_2
    if (unwrapped is b0_2) {
        var lowerBound = unwrapped.b
        if (lowerBound.o0().parameters.isNotEmpty() && lowerBound.o0().e() != null) {
            val parameters = lowerBound.o0().parameters
            val arguments = ArrayList<en.w0_2>(nk.p_2.g0(parameters, 10))
            for (parameter in parameters) {
                arguments.add(en.o0_2(parameter))
            }
            lowerBound = ue.e1_2.T(lowerBound, arguments, null, 2)
        }
        var upperBound = unwrapped.c
        if (upperBound.o0().parameters.isNotEmpty() && upperBound.o0().e() != null) {
            val parameters = upperBound.o0().parameters
            val arguments = ArrayList<en.w0_2>(nk.p_2.g0(parameters, 10))
            for (parameter in parameters) {
                arguments.add(en.o0_2(parameter))
            }
            upperBound = ue.e1_2.T(upperBound, arguments, null, 2)
        }
        replaced = en.d_2.e(lowerBound, upperBound)
    } else {
        // As in substituteOutVariance, a non-flexible type must be k0 or the same z_2(15) is
        // thrown.
        if (unwrapped !is k0) {
            throw androidx.fragment.app.z_2(15)
        }
        var simpleType: g1_2 = unwrapped
        if (simpleType.o0().parameters.isNotEmpty() && simpleType.o0().e() != null) {
            val parameters = simpleType.o0().parameters
            val arguments = ArrayList<en.w0_2>(nk.p_2.g0(parameters, 10))
            for (parameter in parameters) {
                arguments.add(en.o0_2(parameter))
            }
            simpleType = ue.e1_2.T(unwrapped, arguments, null, 2)
        }
        replaced = simpleType
    }
    return x_2.b0(replaced, unwrapped)
}

/**
 * Resolves a dotted name: the last segment f() is looked up in the package scope of the parent
 * e(); on a miss the parent itself is resolved as a class and the segment is searched in its
 * member scope J(). Example: for a.b.Outer.Inner, package a.b.Outer has no Inner, so a.b.Outer is
 * resolved from package a.b and Inner is found among Outer's members.
 */
fun y_2.findClassByFqName(fqName: nm.c_2): pl.f_2? {
    val lookupLocation = wl.d_2.FROM_BUILTINS
    if (fqName.d()) {
        return null
    }
    // Recursion depth is bounded by the number of name segments, ending at a root name; the cast
    // to sl.b0_2 throws ClassCastException if v returns another kind of view.
    val parentScope = (v(fqName.e()) as sl.b0_2).g
    val classifier = parentScope.e(fqName.f(), lookupLocation) as? pl.f_2
    if (classifier == null) {
        val outerClass = findClassByFqName(fqName.e())
        val memberScope = outerClass?.J()
        val nestedClassifier = if (memberScope != null) memberScope.e(fqName.f(), lookupLocation) else null
        return nestedClassifier as? pl.f_2
    }
    return classifier
}

/**
 * Overflow happens only when both operands share a sign and the sum's sign differs, which the two
 * xor tests check. Example: Long.MAX_VALUE + 1 wraps to Long.MIN_VALUE, first xor sum is negative
 * while first xor second is not, so it throws; operands of opposite sign never throw.
 */
fun safeAdd(first: Long, second: Long): Long {
    val sum = first + second
    if ((first xor sum) < 0L && (first xor second) >= 0L) {
        throw ArithmeticException("The calculation caused an overflow: $first + $second")
    }
    return sum
}

/**
 * Full-width column over a gradient brush of t_2.g and t_2.b at 40% alpha, padded by 16, whose
 * content depends on headlineOption.type's ordinal: 0 shows only the action button, 1 only the
 * title, 2 the title and then the button with 12 of top padding, and any other ordinal an empty
 * group. One more child sized by d_2.c(companion, 16) follows in every case.
 */
fun HeadlineButtonSection(
    headlineOption: HeadlineOption,
    onButtonClick: zk.a_2,
    modifier: b1.p_2?,
    composer: n_2,
    changed: Int,
    defaults: Int
) {
    val composerImpl = composer as r_2
    composerImpl.V(-1826422568)
    // Slots 0xe, 0x70 and 0x380 of changed belong to headlineOption, onButtonClick and modifier. A
    // defaulted parameter sets 6, 0x30 or 0x180 in its slot; a slot the caller left at zero is
    // filled after asking the composer, with 4, 32 or 256 when g or i return true and 2, 16 or 128
    // otherwise.
    var dirty = if ((defaults and 1) != 0) {
        changed or 6
    } else if ((changed and 0xe) == 0) {
        (if (composerImpl.g(headlineOption)) 4 else 2) or changed
    } else {
        changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.i(onButtonClick)) 32 else 16)
    }
    val modifierDefault = defaults and 4
    var currentModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composerImpl.g(modifier)) 256 else 128)
    }
    // 0x2db keeps bit 0 plus the lowest and highest bit of each slot; 146 (2|16|128) means bit 0
    // is clear and each slot shows only its lowest bit, true for the 2/16/128 answers and for the
    // 6/0x30/0x180 defaults but not for 4/32/256. Example: all three defaulted gives 0x1b6, and
    // 0x1b6 and 0x2db is 146, so P() stands in for the body when B() is true.
    if ((dirty and 0x2db) == 146 && composerImpl.B()) {
        composerImpl.P()
    } else {
        val companion: b1.p_2 = m_2.b
        if (modifierDefault != 0) {
            currentModifier = companion
        }
        val fillMaxWidth = androidx.compose.foundation.layout.d_2.a
        // currentModifier is non-null here only if the caller passed one or bit 4 of defaults
        // substituted the companion; a null modifier without that bit throws.
        val widthModifier = currentModifier!!.k(fillMaxWidth)
        val gradientColors = listOf(t_2(t_2.g), t_2(t_2.b(t_2.b, 0.4F)))
        val gradientModifier = androidx.compose.foundation.a_2.d(widthModifier, kg.b_2.J(gradientColors), null, 6)
        val spacing = 16f
        val paddedModifier = androidx.compose.foundation.layout.a_2.p(gradientModifier, spacing)
        val centerHorizontally = b1.a_2.n
        composerImpl.U(-483455358)
        val measurePolicy = u_2.a(y.i_2.c, centerHorizontally, composerImpl)
        composerImpl.U(-1323940314)
        val compositeKeyHash = composerImpl.P
        val localMap = composerImpl.p()
        val nodeFactory = w1.k_2.b
        val content = androidx.compose.ui.layout.a_2.i(paddedModifier)
        // Node emission: when composerImpl.a is not a p0.e_2, l_2.s() is called first; then X(),
        // then o(nodeFactory) or j0() depending on O, then measure policy, local map and key hash
        // in that order before w runs the content. Every layout helper here repeats this sequence.
        if (composerImpl.a !is p0.e_2) {
            kotlin.jvm.internal.l_2.s()
        }
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.o(nodeFactory)
        } else {
            composerImpl.j0()
        }
        jh.m_2.x0(composerImpl, measurePolicy, w1.k_2.f)
        jh.m_2.x0(composerImpl, localMap, w1.k_2.e)
        val setCompositeKeyHash = w1.k_2.i
        // The key hash is applied only when O is true or K() returns a value different from it.
        if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
            qh.e_2.v(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        qh.e_2.w(0, content, k2_2(composerImpl), composerImpl, 2058660585)
        // Each ordinal branch opens its own U group and closes it with t(false), the empty branch
        // included, so the closing t calls after the when match whichever type is shown.
        val ordinal = headlineOption.type.ordinal
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    composerImpl.U(389101348)
                    composerImpl.t(false)
                } else {
                    composerImpl.U(389100725)
                    val title = headlineOption.resolveTitle(composerImpl)
                    val style = (composerImpl.m(o3_2.a) as n3_2).g
                    l3_2.b(
                        title, fillMaxWidth, t_2.d, 0L, null, h2.d0_2.j, null, 0L, null, n2.i_2(3), 0L, 0, false, 0, 0,
                        null, style, composerImpl, 197040, 0, 64984
                    )
                    // (dirty and 0x70) forwards onButtonClick's slot, which is also ActionButton's
                    // second slot, and 0x180 fills the modifier slot so ActionButton does not
                    // compare the freshly built padding modifier.
                    ActionButton(
                        headlineOption.resolveButtonTitle(composerImpl), onButtonClick,
                        androidx.compose.foundation.layout.a_2.t(companion, 0.0F, 12f, 0.0F, 0.0F, 13), composerImpl,
                        (dirty and 0x70) or 0x180, 0
                    )
                    composerImpl.t(false)
                }
            } else {
                composerImpl.U(389100229)
                val title = headlineOption.resolveTitle(composerImpl)
                val style = (composerImpl.m(o3_2.a) as n3_2).g
                l3_2.b(
                    title, androidx.compose.foundation.layout.a_2.p(currentModifier.k(fillMaxWidth), spacing), t_2.d,
                    0L, null, h2.d0_2.j, null, 0L, null, n2.i_2(3), 0L, 0, false, 0, 0, null, style, composerImpl,
                    196992, 0, 64984
                )
                composerImpl.t(false)
            }
        } else {
            composerImpl.U(389100005)
            // Defaults value 4 makes ActionButton substitute the companion modifier, which is why
            // null can be passed here.
            ActionButton(headlineOption.resolveButtonTitle(composerImpl), onButtonClick, null, composerImpl, dirty and 0x70, 4)
            composerImpl.t(false)
        }
        androidx.compose.foundation.layout.a_2.c(androidx.compose.foundation.layout.d_2.c(companion, spacing), composerImpl)
        composerImpl.t(false)
        composerImpl.t(true)
        composerImpl.t(false)
        composerImpl.t(false)
    }
    // The stored w_2 receives the resolved modifier, so after a defaulted call it holds the
    // companion, while changed and defaults are passed as originally received.
    composerImpl.v()?.d = w_2(headlineOption, onButtonClick, currentModifier, changed, defaults, 8)
}

/**
 * Both bounds are inclusive: Int.MIN_VALUE and Int.MAX_VALUE convert, while 2147483648L or
 * -2147483649L throw instead of wrapping.
 */
fun safeToInt(value: Long): Int {
    if (-2147483648L > value || value > 2147483647L) {
        throw ArithmeticException("Value cannot fit in an int: $value")
    }
    return value.toInt()
}

/**
 * Button with a 16-rounded shape, t_2.g container and a 1-wide t_2.d border; buttonTitle reaches
 * it only through the content lambda built from s.g_2(buttonTitle, 20). The dirty mask follows
 * HeadlineButtonSection's layout, with buttonTitle in the first slot.
 */
fun ActionButton(
    buttonTitle: String,
    onButtonClick: zk.a_2,
    modifier: b1.p_2?,
    composer: n_2,
    changed: Int,
    defaults: Int
) {
    val composerImpl = composer as r_2
    composerImpl.V(509596602)
    var dirty = if ((defaults and 1) != 0) {
        changed or 6
    } else if ((changed and 0xe) == 0) {
        (if (composerImpl.g(buttonTitle)) 4 else 2) or changed
    } else {
        changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.i(onButtonClick)) 32 else 16)
    }
    val modifierDefault = defaults and 4
    var currentModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composerImpl.g(modifier)) 256 else 128)
    }
    if ((dirty and 0x2db) == 146 && composerImpl.B()) {
        composerImpl.P()
    } else {
        if (modifierDefault != 0) {
            currentModifier = m_2.b
        }
        val shape = e0.h_2.a(16)
        val containerColor = t_2.g
        val border = androidx.compose.foundation.a_2.a(t_2.d, 1)
        val content = kotlin.jvm.internal.l_2.l(composerImpl, -748983163, s.g_2(buttonTitle, 20))
        // Shifting right by 3 moves onButtonClick's slot into c3_2.b's first slot and the
        // modifier's into its second. Example: dirty 0x30|0x180 gives shifted 0x36, so 6 and 0x30
        // are forwarded alongside the constant 0x6006000.
        val shifted = dirty shr 3
        c3_2.b(
            onButtonClick, currentModifier, false, shape, containerColor, 0L, 0.0F, 0.0F, border, null, content,
            composerImpl, (shifted and 0xe) or 0x6006000 or (shifted and 0x70), 740
        )
    }
    composerImpl.v()?.d = w_2(buttonTitle, onButtonClick, currentModifier, changed, defaults, 9)
}

/**
 * Covariant case: low wins over high when both are in qualifiers; an own of high against a found
 * low yields null, a null own takes the found value, and any other own is returned as is. Example:
 * qualifiers {low} with own high gives null; {high} with own null gives high; an empty set with
 * own high gives high.
 */
fun selectQualifier(qualifiers: Set<Any?>, low: Enum<*>, high: Enum<*>, own: Any?, isCovariant: Boolean): Any? {
    if (isCovariant) {
        val found: Enum<*>? = if (qualifiers.contains(low)) {
            low
        } else if (qualifiers.contains(high)) {
            high
        } else {
            null
        }
        var result = own
        if (found == low && own == high) {
            result = null
        } else if (result == null) {
            result = found
        }
        return result
    }
    // Otherwise the result is nk.s_2.a1 over the qualifiers, combined with own through nk.f0_2.j0
    // when own is non-null and taken unchanged when it is null.
    return nk.s_2.a1(if (own != null) nk.s_2.m1(nk.f0_2.j0(qualifiers, own)) else qualifiers)
}

/**
 * With banners, a pager plus a page indicator; without, a placeholder image with a t_2.d box sized
 * 16 by d_2.c and shaped by e0.h_2.b(16, 16) at bottom-centre. Both paths fill the width, attach a
 * layout callback built from onPositionChanged, and use a top-start box.
 */
fun BannerCarousel(
    uiState: BannerCarouselState,
    onPositionChanged: zk.k_2,
    modifier: b1.p_2?,
    composer: n_2,
    changed: Int,
    defaults: Int
) {
    val composerImpl = composer as r_2
    composerImpl.V(-1867204826)
    var dirty = if ((defaults and 1) != 0) {
        changed or 6
    } else if ((changed and 0xe) == 0) {
        (if (composerImpl.g(uiState)) 4 else 2) or changed
    } else {
        changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.i(onPositionChanged)) 32 else 16)
    }
    val modifierDefault = defaults and 4
    var currentModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composerImpl.g(modifier)) 256 else 128)
    }
    if ((dirty and 0x2db) == 146 && composerImpl.B()) {
        composerImpl.P()
    } else {
        val companion: b1.p_2 = m_2.b
        if (modifierDefault != 0) {
            currentModifier = companion
        }
        val banners = uiState.banners
        val hasBanners = banners.isNotEmpty()
        val bottomCenter = b1.a_2.h
        val boxScope = androidx.compose.foundation.layout.b_2.a
        val topStart = b1.a_2.a
        val empty = p0.m_2.a
        val applier = composerImpl.a
        if (hasBanners) {
            composerImpl.U(820866470)
            // Start in the middle of a long virtual page range so the carousel can scroll both ways
            val repeatCount = 1000 / banners.size / 2
            // Integer division makes initialPage a multiple of banners.size. Example: 3 banners
            // give 1000/3 = 333, then 166, so initialPage is 498 = 3 × 166; with more than 500
            // banners repeatCount is 0 and the pager starts at page 0.
            val initialPage = banners.size * repeatCount
            composerImpl.U(1168127182)
            // The page-count lambda l2_2(1000, 1) is remembered against the constant 1000, so it
            // is created once and the pager's count stays 1000 however many banners there are; q_2
            // receives initialPage alongside the banners.
            val pageCountChanged = composerImpl.e(1000)
            var pageCount = composerImpl.K()
            if (pageCountChanged || pageCount === empty) {
                pageCount = l2_2(1000, 1)
                composerImpl.g0(pageCount)
            }
            composerImpl.t(false)
            val pagerState = b0.o0_2.a(initialPage, pageCount as zk.a_2, composerImpl, 0)
            // The holder of the coroutine scope is remembered on first composition only (sentinel
            // check, no keys) and its scope is reused by the page content from then on.
            var scopeHolder = qh.e_2.k(composerImpl, 773894976, -492369756)
            if (scopeHolder === empty) {
                val scope = p0.t_2.i(composerImpl)
                val canceller = p0.d0_2(scope)
                composerImpl.g0(canceller)
                scopeHolder = canceller
            }
            composerImpl.t(false)
            val coroutineScope = (scopeHolder as p0.d0_2).a
            composerImpl.t(false)
            val sizedModifier = currentModifier!!.k(androidx.compose.foundation.layout.d_2.a)
            composerImpl.U(1168127377)
            // The layout callback is rebuilt only when onPositionChanged changes, so the modifier
            // chain stays the same across recompositions otherwise.
            val callbackChanged = composerImpl.i(onPositionChanged)
            var onPositioned = composerImpl.K()
            if (callbackChanged || onPositioned === empty) {
                onPositioned = s.o0_2(21, onPositionChanged)
                composerImpl.g0(onPositioned)
            }
            composerImpl.t(false)
            val positionedModifier = androidx.compose.ui.layout.a_2.j(sizedModifier, onPositioned as zk.k_2)
            composerImpl.U(733328855)
            val measurePolicy = o_2.c(topStart, false, composerImpl)
            composerImpl.U(-1323940314)
            val compositeKeyHash = composerImpl.P
            val localMap = composerImpl.p()
            val nodeFactory = w1.k_2.b
            val content = androidx.compose.ui.layout.a_2.i(positionedModifier)
            if (applier !is p0.e_2) {
                kotlin.jvm.internal.l_2.s()
            }
            composerImpl.X()
            if (composerImpl.O) {
                composerImpl.o(nodeFactory)
            } else {
                composerImpl.j0()
            }
            jh.m_2.x0(composerImpl, measurePolicy, w1.k_2.f)
            jh.m_2.x0(composerImpl, localMap, w1.k_2.e)
            val setCompositeKeyHash = w1.k_2.i
            if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
                qh.e_2.v(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            qh.e_2.w(0, content, k2_2(composerImpl), composerImpl, 2058660585)
            com.bumptech.glide.d_2.k(
                pagerState, androidx.compose.foundation.layout.d_2.c, null, null, 0, 0.0F, null, null, false, false,
                null, null,
                kotlin.jvm.internal.l_2.l(
                    composerImpl, -1715246006, `as`.q_2(banners, pagerState, coroutineScope, initialPage)
                ),
                composerImpl, 100663344, 384, 3836
            )
            // The indicator receives the real banner count, not the 1000 pager pages, and sits
            // bottom-centre with 16 of bottom padding.
            PageIndicator(
                banners.size, pagerState,
                androidx.compose.foundation.layout.a_2.t(boxScope.a(companion, bottomCenter), 0.0F, 0.0F, 0.0F, 16f, 7),
                composerImpl, 0, 0
            )
            qh.e_2.C(composerImpl, false, true, false, false)
            composerImpl.t(false)
        } else {
            composerImpl.U(820869783)
            val fillMaxWidth = androidx.compose.foundation.layout.d_2.a
            val sizedModifier = currentModifier!!.k(fillMaxWidth)
            composerImpl.U(1168130295)
            val callbackChanged = composerImpl.i(onPositionChanged)
            var onPositioned = composerImpl.K()
            if (callbackChanged || onPositioned === empty) {
                onPositioned = s.o0_2(22, onPositionChanged)
                composerImpl.g0(onPositioned)
            }
            composerImpl.t(false)
            val positionedModifier = androidx.compose.ui.layout.a_2.j(sizedModifier, onPositioned as zk.k_2)
            composerImpl.U(733328855)
            val measurePolicy = o_2.c(topStart, false, composerImpl)
            composerImpl.U(-1323940314)
            val compositeKeyHash = composerImpl.P
            val localMap = composerImpl.p()
            val nodeFactory = w1.k_2.b
            val content = androidx.compose.ui.layout.a_2.i(positionedModifier)
            if (applier !is p0.e_2) {
                kotlin.jvm.internal.l_2.s()
            }
            composerImpl.X()
            if (composerImpl.O) {
                composerImpl.o(nodeFactory)
            } else {
                composerImpl.j0()
            }
            jh.m_2.x0(composerImpl, measurePolicy, w1.k_2.f)
            jh.m_2.x0(composerImpl, localMap, w1.k_2.e)
            val setCompositeKeyHash = w1.k_2.i
            if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
                qh.e_2.v(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            qh.e_2.w(0, content, k2_2(composerImpl), composerImpl, 2058660585)
            androidx.compose.foundation.a_2.c(
                d3.o_2.V0(R.drawable.ixvelio_place_holder, composerImpl), null,
                androidx.compose.foundation.layout.d_2.c, null, u1.k_2.a, 0.0F, null, composerImpl, 25008, 104
            )
            val bottomModifier = boxScope.a(companion, bottomCenter).k(fillMaxWidth)
            val cornerSize = 16f
            o_2.a(
                androidx.compose.foundation.a_2.e(
                    androidx.compose.foundation.layout.d_2.c(bottomModifier, cornerSize), t_2.d,
                    e0.h_2.b(cornerSize, cornerSize)
                ),
                composerImpl, 0
            )
            composerImpl.t(false)
            composerImpl.t(true)
            composerImpl.t(false)
            composerImpl.t(false)
            composerImpl.t(false)
        }
    }
    composerImpl.v()?.d = w_2(uiState, onPositionChanged, currentModifier, changed, defaults, 10)
}

/**
 * Looks up a string resource by name during composition. The identifier from getIdentifier is
 * cached through K()/g0 and recomputed only when name changes; getIdentifier gives 0 for unknown
 * names and getString(0) then throws Resources.NotFoundException, which is turned into an empty
 * result.
 */
fun stringResourceByName(composer: n_2, name: String): String {
    val composerImpl = composer as r_2
    composerImpl.U(-827099473)
    val context = composerImpl.m(z0_2.b) as Context
    composerImpl.U(1157296644)
    val nameChanged = composerImpl.g(name)
    var identifier = composerImpl.K()
    if (nameChanged || identifier === p0.m_2.a) {
        identifier = context.resources.getIdentifier(name, "string", context.packageName)
        composerImpl.g0(identifier)
    }
    composerImpl.t(false)
    val resId = (identifier as Number).toInt()
    val text: String = try {
        context.resources.getString(resId)
    } catch (e: Resources.NotFoundException) {
        ""
    }
    composerImpl.t(false)
    return text
}

/**
 * A track sized 30 by d_2.j and 2 by d_2.c in white at 20% alpha, holding a white thumb sized 8
 * and 2 whose offset comes from y.f0_2(pagerState, pageCount, 2); that offset lambda is rebuilt
 * when pagerState or pageCount changes. pageCount is the real banner count passed by
 * BannerCarousel.
 */
fun PageIndicator(
    pageCount: Int,
    pagerState: i0_2,
    modifier: b1.p_2?,
    composer: n_2,
    changed: Int,
    defaults: Int
) {
    val composerImpl = composer as r_2
    composerImpl.V(1714562582)
    var dirty = if ((defaults and 1) != 0) {
        changed or 6
    } else if ((changed and 0xe) == 0) {
        (if (composerImpl.e(pageCount)) 4 else 2) or changed
    } else {
        changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.g(pagerState)) 32 else 16)
    }
    val modifierDefault = defaults and 4
    var currentModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composerImpl.g(modifier)) 256 else 128)
    }
    if ((dirty and 0x2db) == 146 && composerImpl.B()) {
        composerImpl.P()
    } else {
        val companion = m_2.b
        if (modifierDefault != 0) {
            currentModifier = companion
        }
        val widthModifier = androidx.compose.foundation.layout.d_2.j(currentModifier!!, 30f)
        val barHeight = 2f
        val heightModifier = androidx.compose.foundation.layout.d_2.c(widthModifier, barHeight)
        val shape = e0.h_2.a(barHeight)
        val white = t_2.d
        val trackModifier = androidx.compose.foundation.a_2.e(heightModifier, t_2.b(white, 0.2F), shape)
        composerImpl.U(733328855)
        val measurePolicy = o_2.c(b1.a_2.a, false, composerImpl)
        composerImpl.U(-1323940314)
        val compositeKeyHash = composerImpl.P
        val localMap = composerImpl.p()
        val nodeFactory = w1.k_2.b
        val content = androidx.compose.ui.layout.a_2.i(trackModifier)
        if (composerImpl.a !is p0.e_2) {
            kotlin.jvm.internal.l_2.s()
        }
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.o(nodeFactory)
        } else {
            composerImpl.j0()
        }
        jh.m_2.x0(composerImpl, measurePolicy, w1.k_2.f)
        jh.m_2.x0(composerImpl, localMap, w1.k_2.e)
        val setCompositeKeyHash = w1.k_2.i
        if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
            qh.e_2.v(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        qh.e_2.w(0, content, k2_2(composerImpl), composerImpl, 2058660585)
        composerImpl.U(1168136961)
        val offsetChanged = composerImpl.g(pagerState) or composerImpl.e(pageCount)
        var offsetProvider = composerImpl.K()
        if (offsetChanged || offsetProvider === p0.m_2.a) {
            offsetProvider = y.f0_2(pagerState, pageCount, 2)
            composerImpl.g0(offsetProvider)
        }
        composerImpl.t(false)
        o_2.a(
            androidx.compose.foundation.a_2.e(
                androidx.compose.foundation.layout.d_2.c(
                    androidx.compose.foundation.layout.d_2.j(
                        androidx.compose.foundation.layout.a_2.n(companion, offsetProvider as zk.k_2), 8f
                    ),
                    barHeight
                ),
                white, e0.h_2.a(barHeight)
            ),
            composerImpl, 0
        )
        composerImpl.t(false)
        composerImpl.t(true)
        composerImpl.t(false)
        composerImpl.t(false)
    }
    composerImpl.v()?.d = `as`.r_2(pageCount, pagerState, currentModifier, changed, defaults)
}

/**
 * Maps by enum ordinal, so reordering the enum changes the result; ordinals 2 and 7 both read as
 * byte, and any other unlisted ordinal throws IllegalArgumentException naming the type.
 */
fun dataTypeName(dataType: org.tensorflow.lite.a_2): String {
    return when (dataType.ordinal) {
        0 -> "float"
        1 -> "int"
        2, 7 -> "byte"
        3 -> "long"
        4 -> "string"
        5 -> "bool"
        6 -> "short"
        else -> throw IllegalArgumentException("DataType error: DataType $dataType is not supported yet")
    }
}

/**
 * Loads a Lottie composition from url, animates it only while isActive, makes the whole item
 * clickable through am.a_2, and overlays HeadlineButtonSection at bottom-centre when
 * headlineOption is non-null.
 */
fun LottieBannerItem(
    lottieBanner: LottieBanner,
    onAnimationEnded: zk.a_2,
    isActive: Boolean,
    onClick: zk.k_2,
    modifier: b1.p_2?,
    composer: n_2,
    changed: Int,
    defaults: Int
) {
    val composerImpl = composer as r_2
    composerImpl.V(-760302663)
    var dirty = if ((defaults and 1) != 0) {
        changed or 6
    } else if ((changed and 0xe) == 0) {
        (if (composerImpl.g(lottieBanner)) 4 else 2) or changed
    } else {
        changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.i(onAnimationEnded)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composerImpl.h(isActive)) 256 else 128)
    }
    if ((defaults and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composerImpl.i(onClick)) 2048 else 1024)
    }
    val modifierDefault = defaults and 0x10
    var currentModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((0xe000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.g(modifier)) 16384 else 8192)
    }
    // With five parameters the mask widens: 0xb6db keeps bit 0 plus the lowest and highest bit of
    // each of five slots, and 9362 = 2+16+128+1024+8192 is the unchanged pattern; defaults bit
    // 0x10 covers the modifier in the fifth slot (0xe000).
    if ((dirty and 0xb6db) == 9362 && composerImpl.B()) {
        composerImpl.P()
    } else {
        val companion: b1.p_2 = m_2.b
        if (modifierDefault != 0) {
            currentModifier = companion
        }
        val url = lottieBanner.url
        val compositionResult = f3.b_2.R(v8.q_2(url), composerImpl)
        val empty = p0.m_2.a
        // While active, d_2.A drives progress from the composition (null until it is loaded);
        // while inactive a state created at 0.0 is remembered, so the animation rests at progress
        // 0.
        val progress: Any?
        if (isActive) {
            composerImpl.U(1688521786)
            progress = com.bumptech.glide.d_2.A(compositionResult.value as com.airbnb.lottie.j_2?, 0, composerImpl, 1022)
            composerImpl.t(false)
        } else {
            var idleProgress = qh.e_2.k(composerImpl, 1688521852, -492369756)
            if (idleProgress === empty) {
                idleProgress = com.bumptech.glide.d_2.u0(0.0F)
                composerImpl.g0(idleProgress)
            }
            composerImpl.t(false)
            progress = idleProgress as p0.e1_2
            composerImpl.t(false)
        }
        val fillMaxSize = androidx.compose.foundation.layout.d_2.c
        val sizedModifier = currentModifier!!.k(fillMaxSize)
        composerImpl.U(1168131605)
        val clickChanged = composerImpl.i(onClick) or composerImpl.g(lottieBanner)
        var bannerClick = composerImpl.K()
        if (clickChanged || bannerClick === empty) {
            bannerClick = am.a_2(20, onClick, lottieBanner)
            composerImpl.g0(bannerClick)
        }
        composerImpl.t(false)
        val clickableModifier = androidx.compose.foundation.a_2.i(sizedModifier, bannerClick as zk.a_2)
        composerImpl.U(733328855)
        val measurePolicy = o_2.c(b1.a_2.a, false, composerImpl)
        composerImpl.U(-1323940314)
        val compositeKeyHash = composerImpl.P
        val localMap = composerImpl.p()
        val nodeFactory = w1.k_2.b
        val content = androidx.compose.ui.layout.a_2.i(clickableModifier)
        if (composerImpl.a !is p0.e_2) {
            kotlin.jvm.internal.l_2.s()
        }
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.o(nodeFactory)
        } else {
            composerImpl.j0()
        }
        jh.m_2.x0(composerImpl, measurePolicy, w1.k_2.f)
        jh.m_2.x0(composerImpl, localMap, w1.k_2.e)
        val setCompositeKeyHash = w1.k_2.i
        if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
            qh.e_2.v(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        qh.e_2.w(0, content, k2_2(composerImpl), composerImpl, 2058660585)
        val boxScope = androidx.compose.foundation.layout.b_2.a
        val composition = compositionResult.value as com.airbnb.lottie.j_2?
        composerImpl.U(1168131736)
        // The progress provider is rebuilt when the progress object, isActive or onAnimationEnded
        // changes; toggling isActive swaps between two different progress objects, so the provider
        // always holds the current one.
        val progressChanged = composerImpl.g(progress) or composerImpl.h(isActive) or composerImpl.i(onAnimationEnded)
        var progressProvider = composerImpl.K()
        if (progressChanged || progressProvider === empty) {
            progressProvider = f0.h0_2(isActive, onAnimationEnded, progress, 5)
            composerImpl.g0(progressProvider)
        }
        composerImpl.t(false)
        ee.b_2.a(
            composition, progressProvider as zk.a_2, fillMaxSize, false, false, false, null, false, null, u1.k_2.a,
            false, false, null, null, composerImpl, 392, 6, 31736
        )
        composerImpl.U(1688522414)
        val headline = lottieBanner.headlineOption
        if (headline != null) {
            // The BannerHandler comes from BannerLocals.localBannerHandler, and the cast throws if
            // another type is provided there; the headline click lambda is keyed on onClick, the
            // banner and that handler.
            val handler = composerImpl.m(BannerLocals.localBannerHandler) as BannerHandler
            composerImpl.U(1168132189)
            val headlineChanged = composerImpl.i(onClick) or composerImpl.g(lottieBanner) or composerImpl.g(handler)
            var headlineClick = composerImpl.K()
            if (headlineChanged || headlineClick === empty) {
                headlineClick = z.q_2(onClick, lottieBanner, handler, 15)
                composerImpl.g0(headlineClick)
            }
            composerImpl.t(false)
            HeadlineButtonSection(
                headline, headlineClick as zk.a_2, boxScope.a(companion, b1.a_2.h), composerImpl, 0, 0
            )
        }
        qh.e_2.C(composerImpl, false, false, true, false)
        composerImpl.t(false)
    }
    composerImpl.v()?.d = n1_2(lottieBanner, onAnimationEnded, isActive, onClick, currentModifier, changed, defaults)
}

/**
 * Removes the common leading whitespace of all non-blank lines and drops the first and last lines
 * when they are blank. Example: for lines "", "    a", "      b", "" the minimum indent is 4, both
 * blank ends go, and the result is "a", a newline, then "  b".
 */
fun trimIndentLines(text: String): String {
    val lines = text.lines()
    val indents = lines.filter { !it.isBlank() }.map { line ->
        var index = 0
        while (true) {
            if (index >= line.length) {
                index = -1
                break
            }
            if (!line[index].isWhitespace()) {
                break
            }
            index++
        }
        // Every line here is non-blank, so a non-whitespace character is always found before the
        // end.
        if (index == -1) line.length else index
    }
    val minIndent = indents.minOrNull() ?: 0
    val lastIndex = lines.lastIndex
    val result = ArrayList<String>()
    for ((index, line) in lines.withIndex()) {
        // Interior blank lines are kept, and drop yields an empty string for a line shorter than
        // minIndent; with every line blank minIndent is 0.
        val trimmed = if (index != 0 && index != lastIndex || !line.isBlank()) line.drop(minIndent) else null
        if (trimmed != null) {
            result.add(trimmed)
        }
    }
    val builder = StringBuilder(text.length)
    result.joinTo(builder, "\n")
    return builder.toString()
}

/**
 * A row 58 high with a clickable country label when a country is selected and, when templates for
 * that country have more than one document type, a chip row for the types. A remembered Boolean
 * state, handed to the label's click lambda, decides whether the country picker is shown.
 */
fun PassportFilterBar(
    templates: List<*>,
    selectedCountry: String,
    selectedType: String,
    countryCallback: zk.k_2,
    typeCallback: zk.k_2,
    composer: n_2,
    changed: Int
) {
    var shownCountry: String? = selectedCountry
    val composerImpl = composer as r_2
    composerImpl.V(-1295687557)
    composerImpl.U(-492369756)
    var dialogState = composerImpl.K()
    val empty = p0.m_2.a
    if (dialogState === empty) {
        dialogState = e0_2.w(false, q3_2.a)
        composerImpl.g0(dialogState)
    }
    composerImpl.t(false)
    val showCountryDialog: p0.n3_2 = dialogState as p0.h1_2
    val companion = m_2.b
    val rowModifier = androidx.compose.foundation.layout.d_2.c(androidx.compose.foundation.layout.d_2.a, 58f)
    val centerVertically = b1.a_2.k
    composerImpl.U(693286680)
    val startArrangement = y.i_2.a
    val measurePolicy = y.e1_2.a(startArrangement, centerVertically, composerImpl)
    composerImpl.U(-1323940314)
    val compositeKeyHash = composerImpl.P
    val localMap = composerImpl.p()
    val nodeFactory = w1.k_2.b
    val content = androidx.compose.ui.layout.a_2.i(rowModifier)
    // Checked once and reused for the nested row, since both nodes go through the same
    // composerImpl.a.
    val hasValidApplier = composerImpl.a is p0.e_2
    if (!hasValidApplier) {
        kotlin.jvm.internal.l_2.s()
    }
    composerImpl.X()
    if (composerImpl.O) {
        composerImpl.o(nodeFactory)
    } else {
        composerImpl.j0()
    }
    val setMeasurePolicy = w1.k_2.f
    jh.m_2.x0(composerImpl, measurePolicy, setMeasurePolicy)
    val setLocalMap = w1.k_2.e
    jh.m_2.x0(composerImpl, localMap, setLocalMap)
    val setCompositeKeyHash = w1.k_2.i
    if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
        qh.e_2.v(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
    }
    qh.e_2.w(0, content, k2_2(composerImpl), composerImpl, 2058660585)
    // A blank country hides the label entirely; the template filter below separately treats only a
    // zero-length country as no selection.
    if (selectedCountry.isBlank()) {
        shownCountry = null
    }
    composerImpl.U(-7056555)
    if (shownCountry != null) {
        val startPadding = 8f
        val paddedModifier = androidx.compose.foundation.layout.a_2.t(companion, startPadding, 0.0F, 0.0F, 0.0F, 14)
        composerImpl.U(-1201475266)
        val openChanged = composerImpl.g(showCountryDialog) or composerImpl.g(selectedCountry)
        var openDialog = composerImpl.K()
        if (openChanged || openDialog === empty) {
            openDialog = am.a_2(17, selectedCountry, showCountryDialog)
            composerImpl.g0(openDialog)
        }
        composerImpl.t(false)
        val clickableModifier = androidx.compose.foundation.a_2.i(paddedModifier, openDialog as zk.a_2)
        composerImpl.U(693286680)
        val innerMeasurePolicy = y.e1_2.a(startArrangement, centerVertically, composerImpl)
        composerImpl.U(-1323940314)
        val innerKeyHash = composerImpl.P
        val innerLocalMap = composerImpl.p()
        val innerContent = androidx.compose.ui.layout.a_2.i(clickableModifier)
        if (!hasValidApplier) {
            kotlin.jvm.internal.l_2.s()
        }
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.o(nodeFactory)
        } else {
            composerImpl.j0()
        }
        jh.m_2.x0(composerImpl, innerMeasurePolicy, setMeasurePolicy)
        jh.m_2.x0(composerImpl, innerLocalMap, setLocalMap)
        if (composerImpl.O || composerImpl.K() != innerKeyHash) {
            qh.e_2.v(innerKeyHash, composerImpl, innerKeyHash, setCompositeKeyHash)
        }
        qh.e_2.w(0, innerContent, k2_2(composerImpl), composerImpl, 2058660585)
        // The label is d_2.S(country), a space, and the country itself.
        val countryLabel = qh.e_2.o(com.bumptech.glide.d_2.S(shownCountry), " ", shownCountry)
        val style = (composerImpl.m(o3_2.a) as n3_2).m
        val black = t_2.b
        val smallPadding = 4f
        l3_2.b(
            countryLabel, androidx.compose.foundation.layout.a_2.q(companion, startPadding, smallPadding), black, 0L,
            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composerImpl, 432, 0, 65528
        )
        androidx.compose.foundation.a_2.c(
            jh.m_2.t0(R.drawable.ic_arrow_down_black_8dp, composerImpl), "",
            androidx.compose.foundation.layout.a_2.t(companion, 0.0F, 0.0F, smallPadding, 0.0F, 11), null, null, 0.0F,
            null, composerImpl, 440, 120
        )
        qh.e_2.C(composerImpl, false, true, false, false)
    }
    composerImpl.t(false)
    val countryTemplates = ArrayList<Any?>()
    for (item in templates) {
        // Every element must be a PassportTemplate; anything else throws ClassCastException.
        val template = item as PassportTemplate
        if (selectedCountry.length == 0 || selectedCountry == template.country) {
            countryTemplates.add(item)
        }
    }
    val documentTypes = ArrayList<Any?>(nk.p_2.g0(countryTemplates, 10))
    for (item in countryTemplates) {
        documentTypes.add((item as PassportTemplate).documentType)
    }
    val distinctTypes = nk.s_2.x0(documentTypes)
    composerImpl.U(-2034826058)
    // Chips appear only when the document types reduced through nk.s_2.x0 have more than one
    // entry.
    if (distinctTypes.size > 1) {
        com.bumptech.glide.d_2.m(
            androidx.compose.foundation.layout.d_2.a, null, null, false, null, null, null, false,
            kl.b_2(distinctTypes, selectedType, typeCallback, 3), composerImpl, 6, 254
        )
    }
    qh.e_2.C(composerImpl, false, false, true, false)
    composerImpl.t(false)
    // The picker lists every template's country, with null shown as an empty string, and gets
    // selectedCountry plus a selection lambda rebuilt when the dialog state or countryCallback
    // changes.
    if (showCountryDialog.value as Boolean) {
        val countries = ArrayList<String>(nk.p_2.g0(templates, 10))
        for (item in templates) {
            val template = item as PassportTemplate
            var country = template.country
            if (country == null) {
                country = ""
            }
            countries.add(country)
        }
        val distinctCountries = nk.s_2.x0(countries)
        composerImpl.U(-1201473435)
        val selectChanged = composerImpl.g(showCountryDialog) or composerImpl.i(countryCallback)
        var onCountrySelected = composerImpl.K()
        if (selectChanged || onCountrySelected === empty) {
            onCountrySelected = o6.a_2(19, countryCallback, showCountryDialog)
            composerImpl.g0(onCountrySelected)
        }
        composerImpl.t(false)
        com.bumptech.glide.c_2.e(
            distinctCountries, selectedCountry, onCountrySelected as zk.k_2, composerImpl, (changed and 0x70) or 8
        )
    }
    composerImpl.v()?.d = x0.a_2(changed, 1, templates, selectedCountry, selectedType, countryCallback, typeCallback)
}

/**
 * Strips everything up to and including a '|' found after optional leading whitespace; lines
 * without it, and whitespace-only interior lines, are kept unchanged, while blank first and last
 * lines are dropped. Example: "  |abc" becomes "abc" and "  abc" stays as it is.
 */
fun trimMarginLines(text: String): String {
    // The prefix is a fixed non-blank literal, so this requirement always holds.
    require("|".isNotBlank()) { "marginPrefix must be non-blank string." }
    val lines = text.lines()
    val lastIndex = lines.lastIndex
    val result = ArrayList<String>()
    for ((index, line) in lines.withIndex()) {
        var trimmed: String? = null
        if (index != 0 && index != lastIndex || !line.isBlank()) {
            var firstNonWhitespace = 0
            while (true) {
                if (firstNonWhitespace >= line.length) {
                    firstNonWhitespace = -1
                    break
                }
                if (!line[firstNonWhitespace].isWhitespace()) {
                    break
                }
                firstNonWhitespace++
            }
            if (firstNonWhitespace != -1 && line.startsWith("|", firstNonWhitespace)) {
                trimmed = line.substring(firstNonWhitespace + 1)
            }
            if (trimmed == null) {
                trimmed = line
            }
        }
        if (trimmed != null) {
            result.add(trimmed)
        }
    }
    val builder = StringBuilder(text.length)
    result.joinTo(builder, "\n")
    return builder.toString()
}

/**
 * Resolves its view model (through Koin when defaulted) and nav controller, collects the templates
 * and both selected filters, filters templates by them, and lays out a white column with a top
 * bar, PassportFilterBar, an element coloured t_2.b at 6% alpha, and PassportTemplateGrid of the
 * filtered list.
 */
fun PassportTemplatesScreen(
    viewModel: PassportTemplatesViewModel?,
    navController: j6.h0_2?,
    onTemplateSelected: zk.k_2,
    composer: n_2,
    changed: Int,
    defaults: Int
) {
    val composerImpl = composer as r_2
    composerImpl.V(776488391)
    val viewModelDefault = defaults and 1
    var dirty = if (viewModelDefault != 0) changed or 2 else changed
    val navControllerDefault = defaults and 2
    if (navControllerDefault != 0) {
        dirty = dirty or 0x10
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composerImpl.i(onTemplateSelected)) 256 else 128)
    }
    // The body may be bypassed only when both the view model and nav controller were defaulted
    // ((defaults and 3) == 3) and the mask shows no change; passing either explicitly forces the
    // body to run.
    val currentViewModel: PassportTemplatesViewModel?
    val currentNavController: j6.h0_2?
    if ((defaults and 3) == 3 && (dirty and 0x2db) == 146 && composerImpl.B()) {
        composerImpl.P()
        currentViewModel = viewModel
        currentNavController = navController
    } else {
        composerImpl.R()
        // When bit 0 of changed is set and A() is false, defaulted parameters are not resolved
        // again: the values passed in are reused and their dirty slots cleared.
        if ((changed and 1) != 0 && !composerImpl.A()) {
            composerImpl.P()
            if (viewModelDefault != 0) {
                dirty = dirty and 0xe.inv()
            }
            if (navControllerDefault != 0) {
                dirty = dirty and 0x70.inv()
            }
            currentViewModel = viewModel
            currentNavController = navController
        } else {
            if (viewModelDefault != 0) {
                composerImpl.U(-1072256281)
                // Resolution needs a ViewModelStoreOwner and a started KoinApplication, each
                // failing with IllegalStateException; extras come from the owner's bundle when it
                // is a j6.p_2 that has one, and otherwise from x_2.C.
                val owner = l4.b_2.a(composerImpl)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val defaultExtras = x_2.C(owner, composerImpl)
                val koinApplication = np.a_2.b
                    ?: throw IllegalStateException("KoinApplication has not been started")
                val rootScope = (koinApplication.b as vp.a_2).d
                val bundleOwner = owner as? j6.p_2
                val bundle: Bundle? = bundleOwner?.a()
                val extras = if (bundleOwner != null && bundle != null) {
                    com.bumptech.glide.c_2.G0(bundle, owner)
                } else {
                    null
                }
                val viewModelClass = kotlin.jvm.internal.d0_2.a.b(PassportTemplatesViewModel::class.java)
                val viewModelStore = owner.viewModelStore
                val resolved = com.bumptech.glide.d_2.F0(
                    viewModelClass, viewModelStore, null, extras ?: defaultExtras, null, rootScope, null
                )
                composerImpl.t(false)
                currentViewModel = resolved as PassportTemplatesViewModel
                dirty = dirty and 0xe.inv()
            } else {
                currentViewModel = viewModel
            }
            if (navControllerDefault != 0) {
                // A defaulted nav controller comes from x2.h_2.j with an empty v0_2 array.
                currentNavController = x2.h_2.j(arrayOf<v0_2>(), composerImpl)
                dirty = dirty and 0x70.inv()
            } else {
                currentNavController = navController
            }
        }
        composerImpl.u()
        val screenViewModel = currentViewModel!!
        // Each flow is read through e0_2.f, so its latest value is used on every composition;
        // templates must be a list of PassportTemplate.
        val templates = e0_2.f(screenViewModel.templates, composerImpl).value as List<*>
        val selectedCountry = e0_2.f(screenViewModel.selectedCountry, composerImpl).value as String?
        val selectedType = e0_2.f(screenViewModel.selectedType, composerImpl).value as String?
        val filteredTemplates = ArrayList<Any?>()
        for (item in templates) {
            val template = item as PassportTemplate
            // A template is dropped when a non-blank country differs from its country or a
            // non-blank type differs from its documentType; null or blank filters match
            // everything.
            if (selectedCountry != null && !selectedCountry.isBlank() && selectedCountry != template.country ||
                selectedType != null && !selectedType.isBlank() && selectedType != template.documentType
            ) {
                continue
            }
            filteredTemplates.add(item)
        }
        // With an empty template list, loading is set false and jr.g0_2 is started through
        // jj.i_2.t1 with the scope from c_2.g0 and n0_2.c; this happens on each composition in
        // which the list is still empty.
        if (templates.isEmpty()) {
            screenViewModel.setLoading(false)
            jj.i_2.t1(com.bumptech.glide.c_2.g0(screenViewModel), n0_2.c, 0, jr.g0_2(screenViewModel, null), 2)
        }
        p0.t_2.c(Unit, jr.r_2(2, null), composerImpl)
        val screenModifier = androidx.compose.foundation.layout.a_2.u(androidx.compose.foundation.layout.d_2.c)
        val white = t_2.d
        val backgroundModifier = androidx.compose.foundation.a_2.e(screenModifier, white, h1.j0.a)
        val centerHorizontally = b1.a_2.n
        composerImpl.U(-483455358)
        val measurePolicy = u_2.a(y.i_2.c, centerHorizontally, composerImpl)
        composerImpl.U(-1323940314)
        val compositeKeyHash = composerImpl.P
        val localMap = composerImpl.p()
        val nodeFactory = w1.k_2.b
        val content = androidx.compose.ui.layout.a_2.i(backgroundModifier)
        if (composerImpl.a !is p0.e_2) {
            kotlin.jvm.internal.l_2.s()
        }
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.o(nodeFactory)
        } else {
            composerImpl.j0()
        }
        jh.m_2.x0(composerImpl, measurePolicy, w1.k_2.f)
        jh.m_2.x0(composerImpl, localMap, w1.k_2.e)
        val setCompositeKeyHash = w1.k_2.i
        if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
            qh.e_2.v(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        qh.e_2.w(0, content, k2_2(composerImpl), composerImpl, 2058660585)
        val titleContent = jr.d_2.a
        val navigationIcon = kotlin.jvm.internal.l_2.l(composerImpl, -1100631580, s.g_2(currentNavController, 18))
        composerImpl.U(1896017784)
        val unspecified = t_2.h
        val colorScheme = composerImpl.m(u0_2.a) as s0_2
        // Default top-bar colours are built once and cached on colorScheme.O; later calls reuse
        // them and override only the container with white.
        var defaultColors = colorScheme.O
        if (defaultColors == null) {
            val containerColor = u0_2.c(colorScheme, 35)
            val scrolledContainerColor = if (t_2.c(u0_2.c(colorScheme, 35), colorScheme.p)) {
                u0_2.f(colorScheme, o0.m_2.e)
            } else {
                u0_2.c(colorScheme, 35)
            }
            val navigationIconColor = u0_2.c(colorScheme, o0.l_2.b)
            val titleColor = u0_2.c(colorScheme, o0.l_2.a)
            val actionIconColor = u0_2.c(colorScheme, o0.l_2.c)
            defaultColors = m3_2(containerColor, scrolledContainerColor, navigationIconColor, titleColor, actionIconColor)
            colorScheme.O = defaultColors
        }
        val topBarColors = defaultColors.a(white, unspecified, unspecified, unspecified, unspecified)
        composerImpl.t(false)
        n0.d0_2.a(titleContent, null, navigationIcon, null, null, topBarColors, composerImpl, 390, 90)
        val allLabel = gl.g0_2.C0(R.string.anime_category_all, composerImpl)
        // selectedCountry and selectedType must be non-null by now; a null value from either flow
        // throws here.
        PassportFilterBar(
            templates, selectedCountry!!, selectedType!!, io.k_2(screenViewModel, 6),
            kl.b_2(screenViewModel, selectedType, allLabel, 4), composerImpl, 8
        )
        com.facebook.appevents.p_2.a(
            androidx.compose.foundation.layout.d_2.a, 0.0F, t_2.b(t_2.b, 0.06F), composerImpl, 390, 2
        )
        // Shifting dirty right by 3 moves onTemplateSelected's slot (0x380) into the grid's second
        // slot (0x70).
        PassportTemplateGrid(filteredTemplates, onTemplateSelected, composerImpl, ((dirty shr 3) and 0x70) or 8)
        qh.e_2.C(composerImpl, false, true, false, false)
    }
    composerImpl.v()?.d = w_2(currentViewModel, currentNavController, onTemplateSelected, changed, defaults, 7)
}

/**
 * One scale is applied to both axes, and translation and rotation are copied; pivot is left as it
 * was.
 */
fun View.applyTransformInfo(info: TransformInfo) {
    val scale = info.scale
    scaleX = scale
    scaleY = scale
    translationX = info.translationX
    translationY = info.translationY
    rotation = info.rotation
}

/**
 * Always lays out, with no skip check: a d_2.n grid with a0.a_2 columns, 10 horizontal and 12
 * vertical content padding, filling its size over a fixed background colour, with items from
 * jr.h_2.
 */
fun PassportTemplateGrid(templates: List<*>, onTemplateSelected: zk.k_2, composer: n_2, changed: Int) {
    val composerImpl = composer as r_2
    composerImpl.V(-1097827645)
    val columns = a0.a_2()
    val verticalPadding = 12f
    val horizontalPadding = 10f
    val contentPadding = y0_2(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    com.bumptech.glide.d_2.n(
        columns,
        androidx.compose.foundation.a_2.e(m_2.b, androidx.compose.ui.graphics.a_2.b(1089729524), h1.j0.a)
            .k(androidx.compose.foundation.layout.d_2.c),
        null, contentPadding, false, null, null, null, false,
        jr.h_2(templates, onTemplateSelected, 4), composerImpl, 48, 500
    )
    composerImpl.v()?.d = jr.p_2(changed, 1, templates, onTemplateSelected)
}

/** Sizes the view to the largest box of the given aspect ratio that fits the container minus padding. */
fun View.adjustAspectRatio(aspectRatio: Float, width: Int, height: Int, padding: Float) {
    // Nothing changes for a zero width; a zero height is not guarded and only affects the ratio
    // below.
    if (width == 0) {
        return
    }
    val totalPadding = 2 * padding
    val availableWidth = width - totalPadding
    val availableHeight = height - totalPadding
    // Example: container 1000 × 800, padding 50, ratio 1 gives 900 × 700 available and a ratio of
    // about 1.29 > 1, so width = 100 + 700 = 800 and height stays 800; with ratio 2 the else
    // branch keeps width 1000 and sets height 100 + 450 = 550.
    val availableRatio = availableWidth / availableHeight
    // padding is truncated to Int before doubling while the available size used the exact 2 ×
    // padding, so padding 2.5 subtracts 5 but adds back 4. If both available sizes are 0 the ratio
    // is NaN and neither branch applies; layoutParams must be non-null for the cast.
    if (availableRatio > aspectRatio) {
        val params = layoutParams as ViewGroup.LayoutParams
        params.width = padding.toInt() * 2 + (availableHeight * aspectRatio).toInt()
        params.height = height
        layoutParams = params
    } else if (availableRatio <= aspectRatio) {
        val params = layoutParams as ViewGroup.LayoutParams
        params.width = width
        params.height = padding.toInt() * 2 + (availableWidth / aspectRatio).toInt()
        layoutParams = params
    }
}

/**
 * Runs a side effect keyed on isActive that receives the banner and onAnimationEnded, shows
 * imageUrl with the placeholder drawable in two image slots, and adds the same clickable box and
 * optional headline as LottieBannerItem. isActive comes second here but third in LottieBannerItem,
 * so calls must follow each signature.
 */
fun StaticImageBannerItem(
    staticImageBanner: StaticImageBanner,
    isActive: Boolean,
    onAnimationEnded: zk.a_2,
    onClick: zk.k_2,
    modifier: b1.p_2?,
    composer: n_2,
    changed: Int,
    defaults: Int
) {
    val composerImpl = composer as r_2
    composerImpl.V(-708048536)
    var dirty = if ((defaults and 1) != 0) {
        changed or 6
    } else if ((changed and 0xe) == 0) {
        (if (composerImpl.g(staticImageBanner)) 4 else 2) or changed
    } else {
        changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.h(isActive)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composerImpl.i(onAnimationEnded)) 256 else 128)
    }
    if ((defaults and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composerImpl.i(onClick)) 2048 else 1024)
    }
    val modifierDefault = defaults and 0x10
    var currentModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((0xe000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.g(modifier)) 16384 else 8192)
    }
    if ((dirty and 0xb6db) == 9362 && composerImpl.B()) {
        composerImpl.P()
    } else {
        val companion: b1.p_2 = m_2.b
        if (modifierDefault != 0) {
            currentModifier = companion
        }
        val effectKey: Boolean = isActive
        composerImpl.U(1168132658)
        val effectChanged = composerImpl.h(isActive) or composerImpl.g(staticImageBanner) or composerImpl.i(onAnimationEnded)
        var effect = composerImpl.K()
        val empty = p0.m_2.a
        if (effectChanged || effect === empty) {
            effect = `as`.s_2(isActive, staticImageBanner, onAnimationEnded, null)
            composerImpl.g0(effect)
        }
        composerImpl.t(false)
        // The effect lambda is rebuilt when isActive, the banner or the callback changes, but
        // p0.t_2.c receives only isActive as its key.
        p0.t_2.c(effectKey, effect as zk.n_2, composerImpl)
        val fillMaxSize = androidx.compose.foundation.layout.d_2.c
        val sizedModifier = currentModifier!!.k(fillMaxSize)
        composerImpl.U(1168132866)
        val clickChanged = composerImpl.i(onClick) or composerImpl.g(staticImageBanner)
        var bannerClick = composerImpl.K()
        if (clickChanged || bannerClick === empty) {
            bannerClick = am.a_2(21, onClick, staticImageBanner)
            composerImpl.g0(bannerClick)
        }
        composerImpl.t(false)
        val clickableModifier = androidx.compose.foundation.a_2.i(sizedModifier, bannerClick as zk.a_2)
        composerImpl.U(733328855)
        val measurePolicy = o_2.c(b1.a_2.a, false, composerImpl)
        composerImpl.U(-1323940314)
        val compositeKeyHash = composerImpl.P
        val localMap = composerImpl.p()
        val nodeFactory = w1.k_2.b
        val content = androidx.compose.ui.layout.a_2.i(clickableModifier)
        if (composerImpl.a !is p0.e_2) {
            kotlin.jvm.internal.l_2.s()
        }
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.o(nodeFactory)
        } else {
            composerImpl.j0()
        }
        jh.m_2.x0(composerImpl, measurePolicy, w1.k_2.f)
        jh.m_2.x0(composerImpl, localMap, w1.k_2.e)
        val setCompositeKeyHash = w1.k_2.i
        if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
            qh.e_2.v(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        qh.e_2.w(0, content, k2_2(composerImpl), composerImpl, 2058660585)
        val boxScope = androidx.compose.foundation.layout.b_2.a
        ra.j_2.b(
            staticImageBanner.imageUrl, null, fillMaxSize,
            d3.o_2.V0(R.drawable.ixvelio_place_holder, composerImpl),
            d3.o_2.V0(R.drawable.ixvelio_place_holder, composerImpl), null, null, null, u1.k_2.a, composerImpl,
            432, 6, 15328
        )
        composerImpl.U(2041197434)
        val headline = staticImageBanner.headlineOption
        if (headline != null) {
            val handler = composerImpl.m(BannerLocals.localBannerHandler) as BannerHandler
            composerImpl.U(1168133542)
            val headlineChanged = composerImpl.i(onClick) or composerImpl.g(staticImageBanner) or composerImpl.g(handler)
            var headlineClick = composerImpl.K()
            if (headlineChanged || headlineClick === empty) {
                headlineClick = z.q_2(onClick, staticImageBanner, handler, 16)
                composerImpl.g0(headlineClick)
            }
            composerImpl.t(false)
            HeadlineButtonSection(
                headline, headlineClick as zk.a_2, boxScope.a(companion, b1.a_2.h), composerImpl, 0, 0
            )
        }
        qh.e_2.C(composerImpl, false, false, true, false)
        composerImpl.t(false)
    }
    composerImpl.v()?.d = n1_2(staticImageBanner, isActive, onAnimationEnded, onClick, currentModifier, changed, defaults)
}

/**
 * An explicit buttonTitle wins even when empty; otherwise the resource named by buttonTitleKey
 * (empty name for a null key) is looked up, an empty lookup counts as missing, and
 * R.string.home_btn_try_now is the fallback.
 */
fun HeadlineOption.resolveButtonTitle(composer: n_2): String {
    val composerImpl = composer as r_2
    composerImpl.U(-1545382094)
    composerImpl.U(-1063537570)
    var title = buttonTitle
    if (title == null) {
        val key = buttonTitleKey
        title = stringResourceByName(composerImpl, key ?: "")
        if (title.length <= 0) {
            title = null
        }
    }
    composerImpl.t(false)
    val result = title ?: gl.g0_2.C0(R.string.home_btn_try_now, composerImpl)
    composerImpl.t(false)
    return result
}

/**
 * Copies every setting of the do_.b_2.d instance into a builder, lets builderAction change it,
 * validates the combination, and checks the polymorphic subclasses of any serializers module other
 * than fo.b_2.a.
 */
fun buildJson(builderAction: zk.k_2): do_.p_2 {
    val from = do_.b_2.d
    val builder = do_.f_2()
    val configuration = from.a
    builder.a = configuration.a
    builder.b = configuration.f
    builder.c = configuration.b
    builder.d = configuration.c
    builder.e = configuration.d
    val prettyPrint = configuration.e
    builder.f = prettyPrint
    val prettyPrintIndent = configuration.g
    builder.g = prettyPrintIndent
    builder.h = configuration.h
    val useArrayPolymorphism = configuration.i
    builder.i = useArrayPolymorphism
    val classDiscriminator = configuration.j
    builder.j = classDiscriminator
    builder.k = configuration.k
    builder.l = configuration.l
    builder.m = from.b
    builderAction.invoke(builder)
    // Array polymorphism excludes a custom discriminator. Example: i set true with j set to "kind"
    // throws.
    if (builder.i && builder.j != "type") {
        throw IllegalArgumentException("Class discriminator should not be specified when array polymorphism is specified")
    }
    // A custom indent, meaning anything but four spaces, needs pretty printing, and with it every
    // indent character must be a space, tab, CR or LF. Example: pretty printing off with a tab
    // indent throws; on with a tab passes; on with "--" throws.
    if (!builder.f) {
        if (builder.g != "    ") {
            throw IllegalArgumentException("Indent should not be specified when default printing mode is used")
        }
    } else if (builder.g != "    ") {
        for (char in builder.g) {
            if (char != ' ' && char != '\t' && char != '\r' && char != '\n') {
                throw IllegalArgumentException(
                    "Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had "
                        .plus(builder.g)
                )
            }
        }
    }
    // The constructor takes its arguments positionally in a different order from the builder
    // fields (b goes sixth, after f), so new fields must follow that order.
    val jsonConfiguration = do_.h_2(
        builder.a, builder.c, builder.d, builder.e, builder.f, builder.b, builder.g, builder.h, builder.i,
        builder.j, builder.k, builder.l
    )
    val module = builder.m
    val json = do_.p_2(jsonConfiguration, module)
    // Each polymorphic subclass serializer is rejected if its kind is ao.d_2 or ao.l_2.a, if
    // without array mode its kind is one of those tested at the next check, or if without array
    // mode any element name equals the discriminator.
    if (module != fo.b_2.a) {
        val validator = eo.z_2(jsonConfiguration.i, jsonConfiguration.j)
        for (entry in module.a.entries) {
            a2.t_2.t(entry.value)
        }
        for (entry in module.b.entries) {
            for (subclassEntry in (entry.value as Map<*, *>).entries) {
                val subclass = subclassEntry.key as gl.d_2
                val serializer = subclassEntry.value as zn.b_2
                val descriptor: g_2 = serializer.descriptor
                val kind = descriptor.kind
                if (kind is ao.d_2 || kind == ao.l_2.a) {
                    throw IllegalArgumentException(
                        "Serializer for " + subclass.h() +
                            " can't be registered as a subclass for polymorphic serialization because its kind " +
                            kind +
                            " is not concrete. To work with multiple hierarchies, register it as a base class."
                    )
                }
                val useArray = validator.a
                if (!useArray && (kind == ao.o_2.b || kind == ao.o_2.c || kind is ao.f_2 || kind is ao.m_2)) {
                    throw IllegalArgumentException(
                        "Serializer for " + subclass.h() + " of kind " + kind +
                            " cannot be serialized polymorphically with class discriminator."
                    )
                }
                if (!useArray) {
                    val elementsCount = descriptor.d()
                    for (index in 0 until elementsCount) {
                        val elementName = descriptor.e(index)
                        if (elementName == validator.b) {
                            throw IllegalArgumentException(
                                "Polymorphic serializer for " + subclass + " has property '" + elementName +
                                    "' that conflicts with JSON class discriminator. You can either change class discriminator in JsonConfiguration, rename property with @SerialName annotation or fall back to array polymorphism"
                            )
                        }
                    }
                }
            }
        }
        for (entry in module.c.entries) {
            entry.value as zk.k_2
        }
        for (entry in module.e.entries) {
            entry.value as zk.k_2
        }
    }
    return json
}

/**
 * The explicit title wins, else the resource named by titleKey; unlike resolveButtonTitle there is
 * no fallback, so a missing key or resource gives an empty title. Newlines become spaces, and a
 * CRLF pair leaves its CR in place.
 */
fun HeadlineOption.resolveTitle(composer: n_2): String {
    val composerImpl = composer as r_2
    composerImpl.U(1494797072)
    var text = title
    if (text == null) {
        val key = titleKey
        text = stringResourceByName(composerImpl, key ?: "")
    }
    val result = text.replace("\n", " ")
    composerImpl.t(false)
    return result
}

/**
 * Selected chips get a filled rounded background and a fixed text colour; unselected ones a
 * 1.5-wide border at 8% alpha and text at 56% alpha. There is no defaults parameter, so every slot
 * is filled from changed or by asking the composer.
 */
fun FilterChipItem(label: String, isSelected: Boolean, onSelect: zk.k_2, composer: n_2, changed: Int) {
    val composerImpl = composer as r_2
    composerImpl.V(-1573764173)
    var dirty = if ((changed and 0xe) == 0) {
        (if (composerImpl.g(label)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.h(isSelected)) 32 else 16)
    }
    val fullDirty = if ((changed and 0x380) == 0) dirty or (if (composerImpl.i(onSelect)) 256 else 128) else dirty
    if ((fullDirty and 0x2db) == 146 && composerImpl.B()) {
        composerImpl.P()
    } else {
        val chipModifier: b1.p_2
        if (isSelected) {
            chipModifier = androidx.compose.foundation.a_2.e(
                m_2.b, androidx.compose.ui.graphics.a_2.b(436239103), e0.h_2.a(40)
            )
        } else {
            val borderColor = t_2.b(t_2.b, 0.08F)
            val shape = e0.h_2.a(40)
            val brush = r0_2(borderColor)
            chipModifier = BorderModifierNodeElement(1.5f, brush, shape)
        }
        val style = (composerImpl.m(o3_2.a) as n3_2).n
        val textColor = if (isSelected) androidx.compose.ui.graphics.a_2.c(4278221567L) else t_2.b(t_2.b, 0.56F)
        val paddedModifier = androidx.compose.foundation.layout.a_2.q(chipModifier, 12f, 8f)
        composerImpl.U(-1201472676)
        val selectChanged = composerImpl.i(onSelect) or composerImpl.g(label)
        var onClick = composerImpl.K()
        if (selectChanged || onClick === p0.m_2.a) {
            onClick = jr.n_2(onSelect, label, 2)
            composerImpl.g0(onClick)
        }
        composerImpl.t(false)
        // Only label's slot (0xe) is forwarded to the text call.
        l3_2.b(
            label, androidx.compose.foundation.a_2.i(paddedModifier, onClick as zk.a_2), textColor, 0L, null, null,
            null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composerImpl, fullDirty and 0xe, 0, 65528
        )
    }
    composerImpl.v()?.d = h0.e_2(label, isSelected, onSelect, changed)
}

/**
 * Both bounds are inclusive, so a value equal to min or max passes.
 */
fun checkValueRange(field: yo.c_2, value: Int, min: Int, max: Int) {
    if (value < min || value > max) {
        throw yo.l_2(field.n(), Integer.valueOf(value), Integer.valueOf(min), Integer.valueOf(max))
    }
}

/** Emits the value and then aborts the collecting flow. */
suspend fun emitAndAbort(collector: tn.i_2, value: Any?) {
    collector.emit(value)
    // emit runs to completion first; if it throws, that exception propagates and the abort is
    // never thrown.
    throw un.a_2(collector)
}

fun k0.withAbbreviation(abbreviatedType: k0): k0 {
    // When b0 holds for the receiver the abbreviation is dropped and the receiver returned as is.
    if (gl.g0_2.b0(this)) {
        return this
    }
    return en.a_2(this, abbreviatedType)
}

fun methodSignature(method: Method): String {
    val name = method.name
    val parameterTypes = method.parameterTypes
    // Parameter types are rendered by jl.d_2.k and joined with no separator inside parentheses,
    // and the return type from vl.c_2.b is appended directly, so the result contains no spaces.
    val parameters = bl.a_2.f1(parameterTypes, "", "(", ")", jl.d_2.k, 24)
    val returnType = method.returnType
    return name + parameters + vl.c_2.b(returnType)
}

@Throws(IOException::class)
fun Appendable.appendElement(element: Any?, transform: zk.k_2?) {
    // A non-null transform takes priority for every element, null and Char included; without it,
    // null and CharSequence are appended directly (Appendable writes "null" for null), Char uses
    // append(char), and anything else its toString().
    if (transform != null) {
        append(transform.invoke(element) as CharSequence?)
    } else if (element == null || element is CharSequence) {
        append(element as CharSequence?)
    } else if (element is Char) {
        append(element)
    } else {
        append(element.toString())
    }
}

fun h0_2.asTypeProjection(): en.o0_2 {
    return en.o0_2(this)
}

suspend fun awaitClose(producer: sn.t_2, block: zk.a_2) {
    // The current job must be the producer itself, so calling this from a child coroutine or any
    // other context fails.
    if (coroutineContext[qn.g1_2.a] !== producer) {
        throw IllegalStateException("awaitClose() can only be invoked from the producer context")
    }
    try {
        // b4_2 wraps the continuation and is registered on the producer via p; block runs in
        // finally, so it executes whether the wait ends normally or through cancellation.
        suspendCancellableCoroutine<Any?> { continuation ->
            val onClose = b4_2(continuation, 1)
            (producer as sn.s_2).p(onClose)
        }
    } finally {
        block.invoke()
    }
}

/**
 * The half-open interval notation suits ranges whose upper bound is excluded.
 */
fun randomRangeErrorMessage(from: Number, until: Number): String {
    return "Random range is empty: [$from, $until)."
}

fun callRequireNonNull(callable: nj.a_2): mj.q_2 {
    // A null result fails the sj.b_2.a check; that failure and any exception from call() are
    // rethrown through ek.d_2.c.
    try {
        val result = callable.call()
        sj.b_2.a(result, "Scheduler Callable result can't be null")
        return result as mj.q_2
    } catch (e: Throwable) {
        throw ek.d_2.c(e)
    }
}

fun h0_2.containsMatching(predicate: zk.k_2): Boolean {
    return e1_2.d(this, predicate, null, null)
}

/**
 * True as soon as the type's constructor is the target or a searched argument contains it;
 * arguments whose parameter is an owner type parameter, or with a() true, are not searched. Only
 * arguments are followed, never bounds, so recursion ends with the type's nesting.
 */
fun containsTypeParameter(type: h0_2, typeConstructor: t0_2, ownerTypeParameters: Set<w0_2>?): Boolean {
    if (type.o0() == typeConstructor) {
        return true
    }
    val typeParameters = (type.o0().e() as? i_2)?.j()
    for ((index, argument) in type.n0().withIndex()) {
        val parameter = typeParameters?.getOrNull(index) as w0_2?
        if (parameter != null && ownerTypeParameters != null && parameter in ownerTypeParameters || argument.a()) {
            continue
        }
        if (containsTypeParameter(argument.type, typeConstructor, ownerTypeParameters)) {
            return true
        }
    }
    return false
}

fun createProjection(type: h0_2, variance: h1_2, typeParameter: w0_2?): en.o0_2 {
    // A projection that repeats the parameter's declared variance is made invariant. Example: a
    // parameter declared OUT_VARIANCE asked for OUT_VARIANCE gives INVARIANT; with no parameter
    // the requested variance is kept.
    return en.o0_2(type, if (typeParameter?.u() == variance) h1_2.INVARIANT else variance)
}

fun toVisibility(visibility: im.e1_2?): pl.p_2 {
    // null becomes -1 and falls to else, giving pl.q_2.a, the same value as mapped case 2.
    return when (if (visibility == null) -1 else an.c0_2.`$SwitchMap$im$e1_2`[visibility.ordinal]) {
        1 -> pl.q_2.d
        2 -> pl.q_2.a
        3 -> pl.q_2.b
        4 -> pl.q_2.c
        5 -> pl.q_2.e
        6 -> pl.q_2.f
        else -> pl.q_2.a
    }
}

fun dpToPx(context: Context, dp: Float): Float {
    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the result is truncated to whole pixels before
    // returning as Float. Example: 3.3 dp at density 1.5 gives 4.95, returned as 4.0.
    return TypedValue.applyDimension(1, dp, context.resources.displayMetrics).toInt().toFloat()
}

/**
 * Plain Int equality; areIntValuesEqual below does exactly the same.
 */
fun areIntsEqual(first: Int, second: Int): Boolean {
    return first == second
}

fun areIntValuesEqual(first: Int, second: Int): Boolean {
    return first == second
}
