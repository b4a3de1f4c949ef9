package slider

/** A slider thumb at [value]. */
class SliderThumb(var value: Float)
