package app.paging

import app.paging.x0_2
import app.paging.y0_2

/**
 * Load states of the refresh, prepend and append loads, together with the states reported by the
 * source and, if present, by the mediator.
 */
class CombinedLoadStates
internal constructor(
  val refresh: x0_2,
  val prepend: x0_2,
  val append: x0_2,
  val source: y0_2,
  val mediator: y0_2?,
) {
  // Equality covers all five states, so two instances match only when refresh, prepend, append,
  // source and mediator all match, including both mediators being null.
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as CombinedLoadStates

    if (refresh != other.refresh) return false
    if (prepend != other.prepend) return false
    if (append != other.append) return false
    if (source != other.source) return false
    if (mediator != other.mediator) return false

    return true
  }

  // Uses the usual 31-multiplier fold in field order; a null mediator adds 0, which keeps the hash
  // consistent with equals.
  override fun hashCode(): Int {
    var result = refresh.hashCode()
    result = 31 * result + prepend.hashCode()
    result = 31 * result + append.hashCode()
    result = 31 * result + source.hashCode()
    result = 31 * result + (mediator?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "CombinedLoadStates(refresh=$refresh, prepend=$prepend, append=$append, " +
      "source=$source, mediator=$mediator)"
  }
}
