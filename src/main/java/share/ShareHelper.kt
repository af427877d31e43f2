package share

import android.net.Uri
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.dialog.RenderTypeSheet
import ixvelio.app.remove.screen.anime.effects.EffectRepository
import org.koin.java.KoinJavaComponent
import prefs.PremiumStatus
import rewards.RewardedAdManager

/**
 * Hands the photo at [uri] to the quality sheet: fast render after a rewarded ad, or best look,
 * which is premium. [render] starts the render at the chosen quality; [unlockPro] opens the paywall.
 */
object ShareHelper {
    fun share(uri: Uri, fragmentManager: FragmentManager, render: () -> Unit, unlockPro: () -> Unit) {
        val repository = KoinJavaComponent.get<EffectRepository>(EffectRepository::class.java)
        val sheet = RenderTypeSheet()
        sheet.arguments = bundleOf("bundle_uri" to uri)
        sheet.fastRenderAction = {
            val activity = sheet.requireActivity()
            KoinJavaComponent.get<RewardedAdManager>(RewardedAdManager::class.java).show(activity) { watched ->
                if (watched) {
                    repository.quality = EffectRepository.QUALITY_FAST
                    render()
                }
            }
        }
        sheet.bestLookAction = {
            if (PremiumStatus.isPremium()) {
                repository.quality = EffectRepository.QUALITY_BEST
                render()
            } else {
                unlockPro()
            }
        }
        sheet.show(fragmentManager, "RenderTypeSheet")
    }
}
