package quota

import app.editor2.PremiumViewModel

/** Whether a free user has used up today's saves of the tool [tool]; never for a tool without a limit or a premium user. */
fun PremiumViewModel.isDailyLimitReached(tool: String): Boolean = PremiumViewModel.isDailyLimitReached(this, tool)
