package editor

import app.editor2.PremiumViewModel

/** Whether a free user has used up today's saves of [tool], so the daily-limit popup shows instead of a save. */
fun PremiumViewModel.cmdDownload(tool: String): Boolean = PremiumViewModel.isDailyLimitReached(this, tool)
