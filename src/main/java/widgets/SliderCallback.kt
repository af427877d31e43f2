package widgets

/** A before/after slider, moved to a seekbar's progress. */
interface SliderCallback {
    fun setSliderProgress(progress: Int)
}
