/*
 * Gives the rest of the app one parsed configuration. The first call to config() reads the bundled
 * config/app_config.json asset with Gson and keeps the result. Every accessor goes through
 * config() and swaps a missing field for an empty list, false, 0 or a freshly built default
 * object. Only the two plan accessors pass a null field through.
 */
package app.remove.core

import com.google.gson.Gson
import io.DialogUtils
import ixvelio.app.remove.data.DimensionConfig
import ixvelio.app.remove.data.OneDeviceConfig
import ixvelio.app.remove.data.OnboardingPlanConfig
import ixvelio.app.remove.data.PremiumPlan
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import limit.LimitState

/** The app's current configuration: the defaults shipped in assets until a fetched one replaces them. */
object AppConfigProvider {
    /**
     * Null until the first config() call. After that it holds the parsed asset, so later calls
     * reuse it without reading the file again.
     */
    private var current: OneDeviceConfig? = null

    @get:JvmStatic
    val config: OneDeviceConfig get() = config()

    fun config(): OneDeviceConfig = current ?: DialogUtils.preferences().assets
        .open("config/app_config.json").bufferedReader()
        .use { Gson().fromJson(it, OneDeviceConfig::class.java) }
        .also { current = it }

    fun getAppConfig(): OneDeviceConfig = config()

    /**
     * Each call builds a new flow, seeded with the configuration as it is at that moment.
     */
    fun getConfigFlow(): StateFlow<OneDeviceConfig> = MutableStateFlow(config())

    @JvmStatic
    fun getServices(): List<services.ServiceInfo> = config().services.orEmpty()

    fun shouldShowUnlockDialog(): Boolean = config().showUnlockDialog ?: false

    fun presets(): List<String> = config().presets.orEmpty()

    fun removalDimension(): Int = config().removalDimension ?: 0

    fun removeBgConfig(): DimensionConfig = config().removeBg ?: DimensionConfig()

    fun restoreConfig(): DimensionConfig = config().restore ?: DimensionConfig()

    fun getPremiumPlans(): List<PremiumPlan>? = config().premiumPlans

    fun getOnboardingPlanConfig(): OnboardingPlanConfig? = config().onboardingPlan

    @JvmStatic
    fun dailyLimit(): LimitState = config().dailyLimit ?: LimitState()

    fun profilePhotoConfig(): ixvelio.app.remove.data.ProfilePhotoConfig = config().profilePhoto ?: ixvelio.app.remove.data.ProfilePhotoConfig()

    fun videoEnhancerConfig(): ixvelio.app.remove.data.VideoEnhancerConfig =
        config().videoEnhancer ?: ixvelio.app.remove.data.VideoEnhancerConfig()
}
