package widgets

/** The screen a before/after slider reports to: its failures go to the screen's error popup. */
interface ImageSliderListener
