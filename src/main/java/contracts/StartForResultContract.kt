package contracts

import androidx.activity.result.contract.ActivityResultContracts

/** Starts an activity for its result: the library's contract under the name the screens use. */
typealias StartForResultContract = ActivityResultContracts.StartActivityForResult
