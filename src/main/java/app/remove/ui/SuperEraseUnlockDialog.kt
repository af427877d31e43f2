/*
 * Dialog shown once Super Erase is unlocked. On creation it stores SUPER_ERASE_UNLOCKED as true in
 * the app DataStore. The view step inflates the success layout and wraps it with its OK button,
 * and the view-created step hands that button's clicks to a DispatchClickListener.
 */
package app.remove.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import ixvelio.app.remove.R
import ixvelio.app.remove.IxveLioApplication
import prefs.PremiumStatus
import app.data.dataStore
import app.ui.listeners.DispatchClickListener
import app.widget.LayerToggle

class SuperEraseUnlockDialog : DialogFragment() {
    private var binding: LayerToggle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CenterDialog)
        // The write runs in lifecycleScope, so it is cancelled if the fragment is destroyed first.
        // It repeats on each onCreate, including recreation, and writes the same value each time.
        lifecycleScope.launch {
            IxveLioApplication.instance.dataStore.edit { preferences ->
                preferences[PremiumStatus.SUPER_ERASE_UNLOCKED] = true
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_rounded_action_sheet)
        val view = inflater.inflate(R.layout.dialog_super_erase_unlock_success, container, false)
        // A layout without button_ok fails here with an exception naming that resource.
        val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button_ok)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.getResources().getResourceName(R.id.button_ok)}"
            )
        // The layout root must be a LinearLayout, or this cast throws.
        val layout = view as LinearLayout
        binding = LayerToggle(layout, button, 2)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is set in onCreateView, which runs before onViewCreated, so the button is
        // present here.
        binding?.button?.setOnClickListener(DispatchClickListener(this, 20))
    }
}
