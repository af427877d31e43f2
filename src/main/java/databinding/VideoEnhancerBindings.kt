/*
 * Three view holders for the video enhancer's screens, each built by a static inflate that finds
 * every child by id and forces it with !!. A missing id therefore throws NullPointerException
 * during inflate. None of them implements ViewBinding. The first two keep their root, while the
 * trimmer's binding inflates straight into a parent it is given and keeps no root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.SaveButton
import videoenhance.BeforeAfterVideoSlider
import videoenhance.ProBadgeView
import videoenhance.QualityOptionView
import videoenhance.RangeSeekBarView
import videoenhance.TimeLineView
import videoenhance.VideoTrimmerView

/** Views of layout video_enhancer. */
class VideoEnhancerBinding(
    val root: View,
    val icClose: View,
    val videoView: BeforeAfterVideoSlider,
    val qualityTitle: TextView,
    val qualityOption: QualityOptionView,
    val enhanceButton: SaveButton,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): VideoEnhancerBinding {
            // Inflated with no parent, so the root stays detached and its own layout attributes
            // produce no LayoutParams until it is added somewhere.
            val root = inflater.inflate(R.layout.video_enhancer, null, false)
            return VideoEnhancerBinding(
                root, root.findViewById<View>(R.id.ic_close)!!, root.findViewById<BeforeAfterVideoSlider>(R.id.video_view)!!,
                root.findViewById<TextView>(R.id.quality_title)!!, root.findViewById<QualityOptionView>(R.id.quality_option)!!,
                root.findViewById<SaveButton>(R.id.enhance_button)!!,
            )
        }
    }
}

/** Views of layout video_enhancer_editor. */
class VideoEnhancerEditorBinding(
    val root: View,
    val icClose: View,
    val trimmer: VideoTrimmerView,
    val proBadge: ProBadgeView,
    val actionButton: View,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): VideoEnhancerEditorBinding {
            val root = inflater.inflate(R.layout.video_enhancer_editor, null, false)
            return VideoEnhancerEditorBinding(
                root, root.findViewById<View>(R.id.ic_close)!!, root.findViewById<VideoTrimmerView>(R.id.trimmer)!!,
                root.findViewById<ProBadgeView>(R.id.pro_badge)!!, root.findViewById<View>(R.id.action_button)!!,
            )
        }
    }
}

/** Views of layout video_trimmer_view. */
class VideoTrimmerViewBinding(
    val video: VideoView,
    val timeline: TimeLineView,
    val rangeSeekBar: RangeSeekBarView,
    val tooltipText: View,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): VideoTrimmerViewBinding {
            // With attachToRoot true, the layout is appended to parent and parent is returned, so
            // the lookups below search parent's whole tree. Calling this twice on the same parent
            // adds the layout twice.
            val root = inflater.inflate(R.layout.video_trimmer_view, parent, true)
            // tooltip_text is looked up as a TextView but stored only as a View.
            return VideoTrimmerViewBinding(
                root.findViewById<VideoView>(R.id.trimmer_video)!!, root.findViewById<TimeLineView>(R.id.timeline)!!,
                root.findViewById<RangeSeekBarView>(R.id.range_seek_bar)!!, root.findViewById<TextView>(R.id.tooltip_text)!!,
            )
        }
    }
}
