package ixvelio.app.remove.screen.enhance

import android.widget.ImageView
import android.widget.LinearLayout
import app.editor.coroutine.FaceIdHolder
import app.ops.TensorUtils
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.AdditionFaceResponse

/**
 * The per-face results under the slider: one thumbnail for each result of each face, in [list];
 * tapping one hands its face and result index to [onPick] and marks it chosen for its face.
 */
class FacesController(private val list: LinearLayout, private val onPick: (FaceIdHolder, Int) -> Unit) {
    private var faces: List<AdditionFaceResponse> = emptyList()
    private val chosen = mutableMapOf<Int, Int>()

    fun setFaces(faces: List<AdditionFaceResponse>) {
        this.faces = faces
        chosen.clear()
        build()
    }

    /** Each face shows the result of model [model] as its chosen one. */
    fun setSelectedModel(model: Int) {
        faces.forEach { chosen[it.faceId] = model }
        build()
    }

    private fun build() {
        list.removeAllViews()
        val size = list.resources.getDimensionPixelSize(R.dimen.face_result_size)
        for (face in faces) {
            face.faces.orEmpty().forEachIndexed { index, result ->
                val thumbnail = ImageView(list.context)
                thumbnail.setBackgroundResource(R.drawable.bg_tier_option)
                thumbnail.setPadding(size / 10, size / 10, size / 10, size / 10)
                thumbnail.setImageBitmap(runCatching { TensorUtils.decodeBase64ToBitmap(result) }.getOrNull())
                thumbnail.isSelected = (chosen[face.faceId] ?: 0) == index
                thumbnail.setOnClickListener {
                    chosen[face.faceId] = index
                    build()
                    onPick(FaceIdHolder(face.faceId), index)
                }
                list.addView(thumbnail, LinearLayout.LayoutParams(size, size))
            }
        }
    }
}
