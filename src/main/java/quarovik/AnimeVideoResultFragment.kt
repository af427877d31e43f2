/*
 * Loops a cross-fade between the original photo and the latest render, using the activity's shared
 * QuaroVikViewModel while the view is started. Each new state cancels the running loop, because
 * collectLatest restarts the block. It then builds a fresh two-frame TransitionDrawable from the
 * fallback path and the newest history file. While the history is empty, nothing is set.
 */
package quarovik

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.facebook.internal.repeatOnStarted
import ixvelio.app.remove.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.sharedViewModel as activityViewModel

/** The video tab: the photo turning into its anime result and back, over and over. */
class AnimeVideoResultFragment : Fragment(R.layout.fragment_anime_video_result) {
    /**
     * The view model is scoped to the activity, so this tab reads the same state as the result
     * screen.
     */
    private val viewModel: QuaroVikViewModel by activityViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val player = view.findViewById<ImageView>(R.id.video_player)!!
        repeatOnStarted(viewLifecycleOwner) {
            viewModel.state.collectLatest { state ->
                val result = state.history.lastOrNull() ?: return@collectLatest
                val frames = listOf(state.fallbackPath, result.path).map { BitmapDrawable(resources, BitmapFactory.decodeFile(it)) }
                val transition = TransitionDrawable(frames.toTypedArray()).apply { isCrossFadeEnabled = true }
                player.setImageDrawable(transition)
                // One cycle takes 4 s: a 1 s fade to the result, 1 s held, a 1 s fade back and 1 s
                // held. Each delay is twice FRAME_MS and covers both the fade and the hold.
                while (true) {
                    transition.startTransition(FRAME_MS)
                    delay(FRAME_MS * 2L)
                    transition.reverseTransition(FRAME_MS)
                    delay(FRAME_MS * 2L)
                }
            }
        }
    }

    companion object {
        const val FRAME_MS = 1000
    }
}
