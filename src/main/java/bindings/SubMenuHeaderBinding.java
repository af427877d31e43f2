/*
 * Holds the layer editor sub-menu header's views, looked up once so callers reach them as fields
 * instead of searching by id each time.
 */
package bindings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ixvelio.app.remove.R;

/** The header of the layer editor's sub-menus (editor_sub_menu_header): title, on/off, reset, done. */
public final class SubMenuHeaderBinding implements ViewBinding {
    public final View rootView;
    public final TextView titleText;
    public final CompoundButton switchOnOff;
    public final View btnReset;
    public final View btnDone;

    private SubMenuHeaderBinding(View rootView, TextView titleText, CompoundButton switchOnOff, View btnReset, View btnDone) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.switchOnOff = switchOnOff;
        this.btnReset = btnReset;
        this.btnDone = btnDone;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The only way to build one, since the constructor is private; each child is found by id under
     * root, and a child that is not found is stored as null.
     */
    public static SubMenuHeaderBinding bind(View root) {
        return new SubMenuHeaderBinding(root, root.findViewById(R.id.title_text), root.findViewById(R.id.switch_on_off),
                root.findViewById(R.id.btn_reset), root.findViewById(R.id.btn_done));
    }
}
