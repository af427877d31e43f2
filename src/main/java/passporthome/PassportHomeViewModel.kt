package passporthome

import android.content.Context
import app.editor2.PremiumViewModel
import app.remove.core.ImageRepository
import ixvelio.app.remove.repository.SubscriptionRepository
import data.BackgroundDataSource
import errors.ErrorState
import ixvelio.app.remove.norvitra.data.PassportTemplate
import kotlinx.coroutines.flow.MutableStateFlow

/** The passport maker's home: the backend's templates, the chosen country, loading and errors. */
class PassportHomeViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    backgroundDataSource: BackgroundDataSource,
) : PremiumViewModel(imageRepository, subscriptionRepository, context, backgroundDataSource) {
    val templates = MutableStateFlow<List<PassportTemplate>>(emptyList())
    val selectedCountry = MutableStateFlow<String?>(null)
    val isLoading = MutableStateFlow(false)
    val error = MutableStateFlow<ErrorState?>(null)

    fun updateLoading(loading: Boolean) {
        isLoading.value = loading
    }

    /** The countries that have templates, in the backend's order. */
    fun countries(): List<String> = templates.value.map { it.country }.distinct()

    /** The templates of the chosen country, or every template while none is chosen. */
    fun countryTemplates(): List<PassportTemplate> =
        templates.value.filter { selectedCountry.value == null || it.country == selectedCountry.value }

    fun selectCountry(country: String?) {
        selectedCountry.value = country
    }
}
