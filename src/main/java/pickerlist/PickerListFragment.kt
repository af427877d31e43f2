package pickerlist

import androidx.fragment.app.Fragment

/** A picker's list page: an entry tapped in it goes to its host activity (a picker.PickerHostActivity). */
open class PickerListFragment : Fragment()
