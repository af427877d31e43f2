package app.binding;

import android.view.View;

/**
 * A binding that exposes only the root view and no children.
 */
public final class RootViewBinding implements g7.a_2 {
  public final View rootView;

  public RootViewBinding(View rootView) {
    this.rootView = rootView;
  }
}
