package ixvelio.app.remove.repository

import android.content.Context
import kotlinx.coroutines.flow.Flow
import prefs.PremiumStatus

/** The user's subscription: whether they are premium, as the stored purchase state says. */
class SubscriptionRepository(private val context: Context) {
  val isPremium: Flow<Boolean> = PremiumStatus.premium(context)
}
