/*
 * The settings screen. onCreate inflates the binding and gives each row a SettingClickListener
 * whose action is the row's position in one list, so back is action 0 and the unlock banner is
 * action 10. The watermark switch gets its own listener, and two collectors, each handed this
 * activity, start on its lifecycle scope.
 */
package ixvelio.app.remove.screen.setting

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.binding.SettingBinding
import app.editor2.BaseActivity
import app.setting.SettingClickListener
import app.setting.SettingLifecycleCollector
import app.setting.SettingStateCollector
import app.setting.SettingSubscriptionState
import app.setting.WatermarkSwitchListener
import consent.ConsentManager
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The app's settings: rate, share, the watermark switch, privacy, editor settings, help, feedback and premium. */
class SettingActivity : BaseActivity() {
    override val viewModel: SettingSubscriptionState by viewModel()

    /**
     * lateinit: set at the start of onCreate, before any listener or collector exists; reading it
     * earlier throws.
     */
    lateinit var binding: SettingBinding

    /**
     * Koin resolves the consent manager only on the first read of this Lazy's value.
     */
    @JvmField
    val consentManager: Lazy<ConsentManager> = inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Each row's action, in SettingClickListener's numbering; the banner is the last.
        listOf(binding.back, binding.rate, binding.share, binding.watermark, binding.consent, binding.editorSetting,
            binding.termsOfService, binding.faq, binding.feedback, binding.premium, binding.unlockProBanner)
            .forEachIndexed { action, row -> row.setOnClickListener(SettingClickListener(this, action)) }
        binding.watermarkSwitch.setOnCheckedChangeListener(WatermarkSwitchListener())
        // Each collector runs in its own coroutine, so neither waits for the other. Both are
        // cancelled when the activity is destroyed.
        lifecycleScope.launch { SettingLifecycleCollector(this@SettingActivity).collect() }
        lifecycleScope.launch { SettingStateCollector(this@SettingActivity).collect() }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
