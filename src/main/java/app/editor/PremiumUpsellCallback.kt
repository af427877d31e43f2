package app.editor

/** The name the sky's save popup gives PremiumUpsellDispatcher. */
typealias PremiumUpsellCallback = PremiumUpsellDispatcher
