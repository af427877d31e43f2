/*
 * Holds dense tensor routines that work on row-major float arrays: matrix multiply, bias add,
 * embedding lookup, column concat, sliding max, 1-D convolution, transposes, reshape and row
 * softmax. Each tensor routine first asks CrashShield whether this class is crashing, and if so
 * returns null or does nothing. Any Throwable it raises goes to CrashShield.handle instead of to
 * the caller, so callers must treat null as failure. Other members are unrelated helpers: Compose
 * screens for popups, the survey and a template card, plus index checks, version parsing, value
 * wrapping and aspect-ratio, date and shadow helpers.
 */
package app.ops

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.q_2
import androidx.navigation.compose.rememberNavController

import app.analytics.AnalyticsEvent

import b1.m_2
import b1.p_2

import com.facebook.internal.x_2

import app.billing.ui.o_2

import fb.CrashShield

import java.util.Calendar
import java.util.Date

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.math.max
import kotlin.math.min

import mk.j_2

import n0.o1_2

import nk.s_2

import p0.h1_2
import p0.q3_2

import popup.ContextDialogPopup
import popup.DetailPopup
import popup.EffectPopup
import popup.HandlerDialogPopup
import popup.LocalPopupHandler
import popup.PopupUiState
import popup.t0_2

import screen.EventOrigin

import shape.ShapeUtils

import sm.u_2
import sm.v_2

import ixvelio.app.remove.norvitra.data.PassportTemplate
import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.screen.editor.main.model.LayerShadow

import survey.SurveyTransitions

import tracker.Logger
import tracker.Tracker

import u1.t_2

object TensorUtils {
    /**
     * Volatile, so a write on one thread is seen by readers on other threads; no code in this
     * object reads or writes it.
     */
    @Volatile
    @JvmField
    var sharedTracker: Tracker? = null

    @Volatile
    @JvmField
    var sharedLogger: Logger? = null

    // Suspends, then hands the exception to the dispatcher so it is delivered on resumption.
    @JvmStatic
    suspend fun reportErrorSuspend(t: Exception) {
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            qn.n0_2.a.u(continuation.context, jk.p_2(continuation, t, 5))
            // Returning COROUTINE_SUSPENDED means the caller never resumes inline; it continues
            // only when the scheduled block calls the continuation.
            COROUTINE_SUSPENDED
        }
    }

    /**
     * Packs the corner components (a,b) and (c,d) into two points, maps each through i, then
     * rebuilds the result from the d and e parts of the two mapped points.
     */
    @JvmStatic
    fun t_2.getBoundsInWindow(): g1.d_2 {
        val bounds = androidx.compose.ui.layout.a_2.c(this)
        val left = com.bumptech.glide.c_2.m(bounds.a, bounds.b)
        val right = com.bumptech.glide.c_2.m(bounds.c, bounds.d)
        val p1 = this.i(left)
        val p2 = this.i(right)
        return g1.d_2(
            g1.c_2.d(p1), g1.c_2.e(p1), g1.c_2.d(p2), g1.c_2.e(p2)
        )
    }

    @Composable
    @JvmStatic
    fun showPopupByState(
        popupUiState: PopupUiState,
        onPopupDismissRequest: () -> Unit
    ) {
        // Singleton popups match by equality and DetailPopup by type; any other value renders
        // nothing.
        when (val state = s_2.F0(popupUiState.popups)) {
            ContextDialogPopup -> {
                // Composition locals can only be read during composition, so the context is read
                // here rather than inside the lambda that uses it.
                val context = LocalContext.current
                com.bumptech.glide.d_2.u(am.a_2(22, onPopupDismissRequest, context), onPopupDismissRequest)
            }
            HandlerDialogPopup -> {
                val handler = LocalPopupHandler.current
                com.bumptech.glide.c_2.w(am.a_2(23, onPopupDismissRequest, handler), onPopupDismissRequest)
            }
            is DetailPopup -> {
                val context = LocalContext.current
                x_2.g(state, onPopupDismissRequest, q_2(context, 4))
            }
            EffectPopup -> {
                val context = LocalContext.current
                p0.t_2.c(state, t0_2(context, onPopupDismissRequest, null))
            }
            else -> {}
        }
    }

    @Composable
    @JvmStatic
    fun showSurvey(onExit: () -> Unit) {
        val navController = rememberNavController()
        // The start route "survey" must name a destination that the builder lambda registers, or
        // the NavHost cannot start.
        NavHost(
            navController = navController,
            startDestination = "survey",
            enterTransition = SurveyTransitions.enter,
            exitTransition = SurveyTransitions.exit,
            popEnterTransition = SurveyTransitions.popEnter,
            popExitTransition = SurveyTransitions.popExit,
            builder = o6.a_2(27, navController, onExit)
        )
    }

    @Composable
    @JvmStatic
    fun showTemplateItem(
        modifier: p_2 = m_2.b,
        item: PassportTemplate,
        pinnable: Boolean = true,
        callback: (PassportTemplate) -> Unit
    ) {
        // These states have no keys, so they survive recomposition and also a change of item at
        // the same position; bookmark starts true and expanded starts false.
        val isBookmarked = remember { qn.e0_2.w(true, q3_2.a) }
        val isExpanded = remember { qn.e0_2.w(false, q3_2.a) }
        // Keyed on callback and item, so the click handler is rebuilt only when either one
        // changes.
        val onClick = remember(callback, item) { jr.i0_2(callback, item, 0) }
        gl.g0_2.f(
            androidx.compose.foundation.a_2.i(modifier, onClick),
            e0.h_2.a(16),
            o1_2.b(h1.t_2.d),
            o1_2.c(2),
            null,
            f0.g0_2(item, callback, isBookmarked, pinnable, isExpanded, 1)
        )
    }

    @JvmStatic
    fun setBooleanState(state: h1_2, value: Boolean) {
        state.value = value
    }

    /**
     * Treats x as M×K and w as K×N, taking K from w without checking x's column count. For
     * example, with x 2×3 and w 3×4, output (1,2) sums xData[3..5] times wData[2], wData[6] and
     * wData[10].
     */
    @JvmStatic
    fun matMul(x: Tensor, w: Tensor): Tensor? {
        if (CrashShield.isCrashing(TensorUtils::class.java)) return null
        try {
            val M = x.shape[0]
            val K = w.shape[0]
            val N = w.shape[1]
            val output = Tensor(intArrayOf(M, N))
            val xData = x.data
            val wData = w.data
            val outData = output.data

            for (i in 0 until M) for (j in 0 until N) {
                var sum = 0f
                // Accumulates in Float, so long rows can lose precision.
                for (k in 0 until K) sum += xData[i * K + k] * wData[k * N + j]
                outData[i * N + j] = sum
            }
            return output
        } catch (e: Throwable) {
            CrashShield.handle(TensorUtils::class.java, e)
            return null
        }
    }

    /**
     * Computes x·w, then adds b to every row. N comes from b, so b's length must match w's column
     * count for indices to line up. With b=[1,2,3], each row of a 2×3 product gains 1, 2 and 3.
     */
    @JvmStatic
    fun linearLayer(x: Tensor, w: Tensor, b: Tensor): Tensor? {
        if (CrashShield.isCrashing(TensorUtils::class.java)) return null
        try {
            val M = x.shape[0]
            val N = b.shape[0]
            // If matMul returns null, the !! throws. The catch below then turns that into a null
            // result.
            val output = matMul(x, w)!!
            val bData = b.data
            val outData = output.data
            for (i in 0 until M) for (j in 0 until N) outData[i * N + j] += bData[j]
            return output
        } catch (e: Throwable) {
            CrashShield.handle(TensorUtils::class.java, e)
            return null
        }
    }

    /**
     * Builds a BS×128×D tensor by copying row indices[t] of w for each of the first 128 vectorized
     * tokens of each word. With D=64, word 1 token 2 lands at offset 8192+128.
     */
    @JvmStatic
    fun embedWords(words: Array<String>, w: Tensor): Tensor? {
        if (CrashShield.isCrashing(TensorUtils::class.java)) return null
        try {
            val BS = words.size
            val D = w.shape[1]
            val output = Tensor(intArrayOf(BS, 128, D))
            val outData = output.data
            val wData = w.data

            for (b in 0 until BS) {
                val indices = TextVectorizer.vectorize(words[b])
                // An index outside w's rows makes arraycopy throw, and the method returns null.
                for (t in 0 until 128) System.arraycopy(wData, indices[t] * D, outData, b * (128 * D) + t * D, D)
            }
            return output
        } catch (e: Throwable) {
            CrashShield.handle(TensorUtils::class.java, e)
            return null
        }
    }

    /**
     * Takes the row count from the first tensor and lays each row of every tensor side by side in
     * array order. For 2×3 and 2×2 inputs, output row 1 starts at 5 and takes data[3..5], then
     * data[2..3]. An empty array throws on tensors[0] and returns null.
     */
    @JvmStatic
    fun concatColumns(tensors: Array<Tensor>): Tensor? {
        if (CrashShield.isCrashing(TensorUtils::class.java)) return null
        try {
            val B = tensors[0].shape[0]
            val totalCols = tensors.sumOf { it.shape[1] }
            val output = Tensor(intArrayOf(B, totalCols))
            val outData = output.data

            for (r in 0 until B) {
                var colOffset = r * totalCols
                for (tensor in tensors) {
                    System.arraycopy(tensor.data, r * tensor.shape[1], outData, colOffset, tensor.shape[1])
                    colOffset += tensor.shape[1]
                }
            }
            return output
        } catch (e: Throwable) {
            CrashShield.handle(TensorUtils::class.java, e)
            return null
        }
    }

    /**
     * Sliding max along axis 1 with stride 1 and no padding. maxLen 128 with filterSize 3 gives
     * outLen 126.
     */
    @JvmStatic
    fun maxPoolRows(x: Tensor, filterSize: Int): Tensor? {
        if (CrashShield.isCrashing(TensorUtils::class.java)) return null
        try {
            val B = x.shape[0]
            val maxLen = x.shape[1]
            val D = x.shape[2]
            val outLen = maxLen - filterSize + 1
            val output = Tensor(intArrayOf(B, outLen, D))
            val xData = x.data
            val outData = output.data

            for (b in 0 until B) for (d in 0 until D) for (t in 0 until outLen) {
                val outIdx = b * (outLen * D) + t * D + d
                val inIdx = b * (maxLen * D) + t * D + d
                // Starting at -Float.MAX_VALUE lets any finite input replace it.
                outData[outIdx] = -Float.MAX_VALUE
                for (f in 0 until filterSize) outData[outIdx] = max(outData[outIdx], xData[inIdx + f * D])
            }
            return output
        } catch (e: Throwable) {
            CrashShield.handle(TensorUtils::class.java, e)
            return null
        }
    }

    @JvmStatic
    fun relu(x: Tensor) {
        if (CrashShield.isCrashing(TensorUtils::class.java)) return
        try {
            // NaN stays NaN, because the comparison NaN < 0 is false.
            for (i in x.data.indices) if (x.data[i] < 0f) x.data[i] = 0f
        } catch (e: Throwable) {
            CrashShield.handle(TensorUtils::class.java, e)
        }
    }

    /**
     * Adds b along the last axis of a 3-D tensor, so b needs at least N entries.
     */
    @JvmStatic
    fun addInPlace(x: Tensor, b: Tensor) {
        if (CrashShield.isCrashing(TensorUtils::class.java)) return
        try {
            val B = x.shape[0]
            val M = x.shape[1]
            val N = x.shape[2]
            val xData = x.data
            val bData = b.data
            for (i in 0 until B) for (j in 0 until M) for (k in 0 until N) xData[i * (M * N) + j * N + k] += bData[k]
        } catch (e: Throwable) {
            CrashShield.handle(TensorUtils::class.java, e)
        }
    }

    /**
     * Element (i,j) moves to (j,i). In a 2×3 input, (0,2) at index 2 moves to index 2*2+0=4 of the
     * 3×2 output.
     */
    @JvmStatic
    fun transpose2D(input: Tensor): Tensor? {
        if (CrashShield.isCrashing(TensorUtils::class.java)) return null
        try {
            val M = input.shape[0]
            val N = input.shape[1]
            val output = Tensor(intArrayOf(N, M))
            val inData = input.data
            val outData = output.data
            for (i in 0 until M) for (j in 0 until N) outData[j * M + i] = inData[i * N + j]
            return output
        } catch (e: Throwable) {
            CrashShield.handle(TensorUtils::class.java, e)
            return null
        }
    }

    /**
     * Maps (M,N,P) to (P,N,M): element (i,j,k) goes to (k,j,i), so the middle axis keeps its
     * place.
     */
    @JvmStatic
    fun transpose3D(input: Tensor): Tensor? {
        if (CrashShield.isCrashing(TensorUtils::class.java)) return null
        try {
            val M = input.shape[0]
            val N = input.shape[1]
            val P = input.shape[2]
            val output = Tensor(intArrayOf(P, N, M))
            val inData = input.data
            val outData = output.data
            for (i in 0 until M) for (j in 0 until N) for (k in 0 until P) outData[k * (N * M) + j * M + i] = inData[i * (N * P) + j * P + k]
            return output
        } catch (e: Throwable) {
            CrashShield.handle(TensorUtils::class.java, e)
            return null
        }
    }

    /**
     * Reshapes in place to (batch, product of the other dimensions). Tensors with zero or one
     * dimension are left untouched.
     */
    @JvmStatic
    fun flattenShape(x: Tensor) {
        if (CrashShield.isCrashing(TensorUtils::class.java)) return
        try {
            if (x.shape.size <= 1) return
            val batchSize = x.shape[0]
            // Product of every dimension after the first.
            var featureSize = 1
            for (i in 1 until x.shape.size) featureSize *= x.shape[i]
            val newShape = intArrayOf(batchSize, featureSize)
            x.shape = newShape
            // Reallocates the data at the new capacity and copies only min(old size, capacity)
            // values, so extra room stays zero.
            val capacity = ShapeUtils.capacity(newShape)
            val newData = FloatArray(capacity)
            System.arraycopy(x.data, 0, newData, 0, min(x.size, capacity))
            x.data = newData
            x.size = capacity
        } catch (e: Throwable) {
            CrashShield.handle(TensorUtils::class.java, e)
        }
    }

    /**
     * Valid 1-D convolution over axis 1 with stride 1. x is B×C×D and w is read as (F*D)×K, so
     * w.shape[1] is never consulted. Output is B×(C−F+1)×K; C=128 with F=3 gives 126 positions.
     */
    @JvmStatic
    fun convolve2D(x: Tensor, w: Tensor): Tensor? {
        if (CrashShield.isCrashing(TensorUtils::class.java)) return null
        try {
            val B = x.shape[0]
            val C = x.shape[1]
            val D = x.shape[2]
            val F = w.shape[0]
            val N = C - F + 1
            val K = w.shape[2]
            val output = Tensor(intArrayOf(B, N, K))
            val xData = x.data
            val outData = output.data
            val wData = w.data

            // Here n counts output channels (K) and i counts positions (N).
            for (b in 0 until B) for (n in 0 until K) for (i in 0 until N) {
                var sum = 0f
                for (f in 0 until F) for (d in 0 until D) sum += xData[b * (C * D) + (i + f) * D + d] * wData[(f * D + d) * K + n]
                outData[b * (N * K) + i * K + n] = sum
            }
            return output
        } catch (e: Throwable) {
            CrashShield.handle(TensorUtils::class.java, e)
            return null
        }
    }

    /**
     * Normalizes each of the B rows of length D so it sums to 1.
     */
    @JvmStatic
    fun softmaxInPlace(x: Tensor) {
        if (CrashShield.isCrashing(TensorUtils::class.java)) return
        try {
            val B = x.shape[0]
            val D = x.shape[1]
            val xData = x.data

            for (b in 0 until B) {
                val start = b * D
                val end = start + D

                // Find max
                var max = -Float.MAX_VALUE
                // Subtracting the row max keeps the largest exponent at exp(0)=1, which avoids
                // overflow. For the row [1,2,3], the exps are 0.135, 0.368 and 1, giving about
                // 0.090, 0.245 and 0.665.
                for (i in start until end) if (xData[i] > max) max = xData[i]

                // Exp & sum
                var sum = 0f
                for (i in start until end) {
                    xData[i] = Math.exp((xData[i] - max).toDouble()).toFloat()
                    sum += xData[i]
                }

                // Normalize
                for (i in start until end) xData[i] /= sum
            }
        } catch (e: Throwable) {
            CrashShield.handle(TensorUtils::class.java, e)
        }
    }

    @JvmStatic
    fun checkPosition(index: Int, size: Int) {
        // index may equal size, as an insertion point would.
        if (index < 0 || index > size) throw IndexOutOfBoundsException("index: $index, size: $size")
    }

    @JvmStatic
    fun checkIndex(index: Int, size: Int) {
        // Unlike checkPosition, index must be strictly below size.
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("index: $index, size: $size")
    }

    @JvmStatic
    fun checkRange(startIndex: Int, endIndex: Int, size: Int) {
        // Bounds are checked before order, so an out-of-bounds range reports IndexOutOfBounds even
        // if it is also inverted. A range with equal ends is allowed and is empty.
        if (startIndex < 0 || endIndex > size) throw IndexOutOfBoundsException("fromIndex: $startIndex, toIndex: $endIndex, size: $size")
        if (startIndex > endIndex) throw IllegalArgumentException("fromIndex: $startIndex > toIndex: $endIndex")
    }

    @JvmStatic
    fun String.parseIntOrZero(): Int = this.toIntOrNull() ?: 0

    @JvmStatic
    fun versionCodeFromString(versionName: String): Int {
        return versionName.split(".")
            .mapIndexed { index: Int, s: String ->
                when (index) {
                    0 -> s.parseIntOrZero() * 1_000
                    1 -> s.parseIntOrZero() * 100
                    else -> s.parseIntOrZero()
                }
            }
            .sum()
    }

    /**
     * Float, Double and Boolean all go to sm.c_2. Primitive arrays become lists tagged with their
     * element type. Object arrays, lists and other types give null, while a null element gives
     * sm.t_2(null).
     */
    @JvmStatic
    fun wrapAsValue(element: Any?): sm.g_2? = when (element) {
        is Byte -> sm.d_2(element)
        is Short -> u_2(element)
        is Int -> sm.k_2(element)
        is Long -> sm.s_2(element)
        is Char -> sm.e_2(element)
        is Float -> sm.c_2(element)
        is Double -> sm.c_2(element)
        is Boolean -> sm.c_2(element)
        is String -> v_2(element)
        is ByteArray -> wrapListAsArray(element.toList(), ml.m_2.BYTE)
        is ShortArray -> wrapListAsArray(element.toList(), ml.m_2.SHORT)
        is IntArray -> wrapListAsArray(element.toList(), ml.m_2.INT)
        is LongArray -> wrapListAsArray(element.toList(), ml.m_2.LONG)
        is CharArray -> wrapListAsArray(element.toList(), ml.m_2.CHAR)
        is FloatArray -> wrapListAsArray(element.toList(), ml.m_2.FLOAT)
        is DoubleArray -> wrapListAsArray(element.toList(), ml.m_2.DOUBLE)
        is BooleanArray -> wrapListAsArray(element.toList(), ml.m_2.BOOLEAN)
        null -> sm.t_2(null)
        else -> null
    }

    @JvmStatic
    fun wrapListAsArray(list: List<*>, type: ml.m_2): sm.b_2 {
        // Elements that wrap to null are dropped, so unsupported entries shorten the result. Null
        // entries are kept, because wrapAsValue maps them to sm.t_2.
        val values = s_2.i1(list).mapNotNull { wrapAsValue(it) }
        return sm.b_2(values, ql.f_2(type, 14))
    }

    @JvmStatic
    fun getAspectRatioValue(template: Template): Float {
        // Converting to Float first gives 4/3 as 1.3333334 rather than 1. A height of 0 yields
        // Infinity or NaN instead of throwing.
        return template.aspectRatio.width.toFloat() / template.aspectRatio.height
    }

    @JvmStatic
    fun getAspectRatioLabel(template: Template): String {
        // Normalizes to a height of 1, so 16×9 gives "1.7777778:1" and 1×1 gives "1.0:1".
        val ratio = template.aspectRatio.width.toFloat() / template.aspectRatio.height
        return "$ratio:1"
    }

    @JvmStatic
    fun startOfDay(calendar: Calendar, epochMillis: Long?): Date {
        // Mutates the passed calendar. A null epochMillis keeps the calendar's current time, and
        // midnight is taken in the calendar's own time zone.
        epochMillis?.let { calendar.time = Date(it) }
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    @JvmStatic
    fun isNoneShadow(shadow: LayerShadow?): Boolean {
        // A null shadow counts as none, and other shadows are compared by id, not by identity.
        return shadow == null || shadow.id == LayerShadow.None.id
    }
}
