package billing

import android.content.Context

/** The store billing an Edit Background screen holds for its [context] (built lazily, by EditBackgroundLambda 0). */
class BillingHelper(val context: Context)
