package ixvelio.app.remove.screen.anime.effects

import android.net.Uri
import androidx.fragment.app.Fragment
import ixvelio.app.remove.network.model.AnimeEffect

/** A page's taps on a style: the style screen's view model takes it with the photo the screen was opened with. */
class EffectSelectionCallback(private val fragment: Fragment) {
    fun onEffectClicked(effect: AnimeEffect) = pick(fragment.requireActivity() as EffectSelectionActivity, effect)

    companion object {
        fun pick(activity: EffectSelectionActivity, effect: AnimeEffect) =
            activity.viewModel.onEffectSelected(effect, activity.intent.getParcelableExtra<Uri>("uri"))
    }
}
