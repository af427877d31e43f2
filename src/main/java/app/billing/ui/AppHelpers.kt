package app.billing.ui

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.util.NetworkUtils
import filters.FilterType
import io.DialogUtils
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.screen.photoeditor.filter.FilterItem
import ixvelio.app.remove.screen.photoeditor.filter.FilterTab
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/** Helpers the app's screens and view models share. */
object AppHelpers {
    /** A Bundle of [pairs] (event parameters, fragment arguments). */
    @JvmStatic
    fun createBundle(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)

    /** Runs the backend call [block] on the IO threads: its data, or error 1600 offline, 1400 when it fails. */
    suspend fun <T> collectOnIo(block: suspend () -> T): CustomResult<T> = withContext(Dispatchers.IO) { collectOnMain(block) }

    /** Runs [block], which picks its own threads, where the caller is: its data, or error 1600 offline, 1400 when it fails. */
    suspend fun <T> collectOnMain(block: suspend () -> T): CustomResult<T> {
        if (!NetworkUtils.isOnline(DialogUtils.preferences())) return CustomResult.Error(1600)
        return try {
            CustomResult.Success(block())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e)
            CustomResult.Error(1400)
        }
    }

    /** Whether the photo editor's chosen preset leaves the photo as it is (none, or the original). */
    fun isDefaultFilter(filter: FilterItem?): Boolean = filter == null || filter.type == FilterType.NONE

    /** Whether the filter menu's [tab] holds only the none preset (the Original tab). */
    fun isNoneFilterItem(tab: FilterTab): Boolean = tab.items.all(::isDefaultFilter)

    /** The app's string resource named [name], or null when there is none. */
    fun stringByName(context: Context, name: String?): String? {
        val id = name?.let { context.resources.getIdentifier(it, "string", context.packageName) } ?: 0
        return if (id == 0) null else context.getString(id)
    }

    /** Hides the soft keyboard that [view]'s window shows. */
    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Shows the soft keyboard for [view], which has the focus. */
    fun showSoftInput(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

/** Shows [activity]'s loading popup, with no title; [cancelable] lets back dismiss it. */
fun showLoading(activity: app.editor2.BaseActivity, cancelable: Boolean) = activity.showLoading(cancelable = cancelable)
