package picker

import media.MediaEntry

/** The activity that hosts a picker's list pages and takes the entry picked in them. */
interface PickerHostActivity {
    fun onItemSelected(entry: MediaEntry)
}
