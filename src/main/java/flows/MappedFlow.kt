package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import limit.LimitState

/** [source]'s values mapped by the rule [kind] picks: 12, what is left of the photo editor's daily limit; 20, what is left of the sky editor's daily limit in a LimitState. */
class MappedFlow(source: Flow<*>, kind: Int) : Flow<Any?> by source.map({ value ->
    when (kind) {
        12 -> (value as LimitState).editor
        20 -> (value as LimitState).skyWizard
        else -> value
    }
})
