/*
 * Editor-action listener for a SearchView's text field. It turns the keyboard's search action into
 * a call to the view's onSearchListener with the current text, then drops focus and hides the
 * keyboard.
 */
package ixvelio.app.remove.snapbg.customview;

import android.view.KeyEvent;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;

public final class SearchViewEditorActionListener implements TextView.OnEditorActionListener {
	public final SearchView searchView;

	public SearchViewEditorActionListener(SearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		SearchView searchView = this.searchView;
		// 3 is the IME "search" action.
		if (actionId != 3) {
			// Any other action returns false, so the default handling for that action still runs.
			return false;
		}
		Function1<? super String, kotlin.Unit> onSearch = searchView.onSearchListener;
		if (onSearch != null) {
			onSearch.invoke(searchView.getText());
		}
		// Focus is cleared and the keyboard hidden even when no search listener is set. Returning
		// true marks the action as handled.
		textView.clearFocus();
		searchView.hideKeyboard();
		return true;
	}
}
