package onboarding

/** The onboarding's view model as Koin's module names it: the walkthrough's one class. */
typealias OnboardingViewModel = cs.WalkthroughViewModel
