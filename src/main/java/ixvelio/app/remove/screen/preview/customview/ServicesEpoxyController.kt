/*
 * Builds one ServiceItemModel per service, keyed by the service id, and hands taps to Callbacks
 * together with the current reachLimit. Setting any of its three properties requests a rebuild, so
 * new lists, listeners and limit states appear without a manual call.
 */
package ixvelio.app.remove.screen.preview.customview

import android.view.View
import com.airbnb.epoxy.EpoxyController
import kotlin.properties.Delegates
import services.ServiceInfo

class ServicesEpoxyController : EpoxyController() {

  var services: List<ServiceInfo> by Delegates.observable(emptyList()) { _, _, _ -> requestModelBuild() }
  var callbacks: Callbacks? by Delegates.observable<Callbacks?>(null) { _, _, _ -> requestModelBuild() }
  var reachLimit: Boolean by Delegates.observable(false) { _, _, _ -> requestModelBuild() }

  override fun buildModels() {
    services.forEach {
      val model = ServiceItemModel()
      model.id(it.id)
      model.service(it)
      model.reachLimit(reachLimit)
      model.onItemClick(View.OnClickListener { _ ->
        handleServiceClick(it)
      })
      add(model)
    }
  }

  /**
   * reachLimit is read at tap time. Because every change triggers a rebuild, it matches the state
   * the tapped cell was drawn with.
   */
  private fun handleServiceClick(
    service: ServiceInfo
  ) {
    callbacks?.onToolClick(
      service,
      reachLimit,
    )
  }

  interface Callbacks {
    fun onToolClick(service: ServiceInfo, reachLimit: Boolean)
  }
}
