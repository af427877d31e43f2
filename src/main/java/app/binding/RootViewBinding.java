/*
 * Wraps a single view given to the constructor and returns it unchanged from getRoot.
 */
package app.binding;

import androidx.viewbinding.ViewBinding;

import android.view.View;

public final class RootViewBinding implements ViewBinding {
  public final View rootView;

  public RootViewBinding(View rootView) {
    this.rootView = rootView;
  }

    @Override
    public View getRoot() {
        return rootView;
    }
}
