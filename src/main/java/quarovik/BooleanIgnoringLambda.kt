/*
 * A shared function object that accepts a Boolean and does nothing.
 */
package quarovik

object BooleanIgnoringLambda : (Boolean) -> kotlin.Unit {
    override fun invoke(value: Boolean): kotlin.Unit = kotlin.Unit
}
