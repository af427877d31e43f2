/*
 * Hosts the editor's bottom menu, which holds two horizontal tool rows (all tools and portrait
 * tools) and a template menu. Each tool row is fed by its own ServicesEpoxyController, and
 * setSelectedTab decides which of the three parts is shown. Taps in either row reach the
 * PreviewMenuMarker stored by setCallbacks. That field is read at tap time, so it may be set after
 * construction, and taps made before then are dropped. The other setters pass their data straight
 * to a controller or to the template menu.
 */
package ixvelio.app.remove.screen.preview.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import preview.EditorTab as EditorPreviewTab
import services.ServiceInfo
import ixvelio.app.remove.databinding.EditorPreviewMenuToolsViewBinding
import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategory
import ixvelio.app.remove.snapbg.data.template.Template

class EditorMenuView : FrameLayout {

  private var callbacks: PreviewMenuMarker? = null

  val binding: EditorPreviewMenuToolsViewBinding
  private val allToolsController = ServicesEpoxyController()
  private val portraitToolsController = ServicesEpoxyController()

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    binding =
      EditorPreviewMenuToolsViewBinding.inflate(LayoutInflater.from(context), this)

    with(binding) {
      allTools.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
      // Both rows forward taps to the same outer callbacks field, along with that row's current
      // reachLimit, so the receiver cannot tell which row was tapped.
      allToolsController.callbacks = object : ServicesEpoxyController.Callbacks {
        override fun onToolClick(service: ServiceInfo, reachLimit: Boolean) {
          callbacks?.onServiceClick(service, reachLimit)
        }
      }
      allTools.setController(allToolsController)

      binding.portraitTools.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
      portraitToolsController.callbacks = object : ServicesEpoxyController.Callbacks {
        override fun onToolClick(service: ServiceInfo, reachLimit: Boolean) {
          callbacks?.onServiceClick(service, reachLimit)
        }
      }
      portraitTools.setController(portraitToolsController)

      menuTemplate.callbacks = EditorMenuCallback(this@EditorMenuView)
    }
  }

  fun setAllTools(services: List<ServiceInfo>) {
    allToolsController.services = services
  }

  fun getMenuCallbacks(): PreviewMenuMarker? = callbacks

  fun setCallbacks(callbacks: PreviewMenuMarker) {
    this.callbacks = callbacks
  }

  fun setPortraitTools(services: List<ServiceInfo>) {
    portraitToolsController.services = services
  }

  /**
   * Each assignment makes its controller rebuild, so both rows redraw with the new limit state.
   */
  fun setReachLimit(reachLimit: Boolean) {
    allToolsController.reachLimit = reachLimit
    portraitToolsController.reachLimit = reachLimit
  }

  fun setRevertButtonEnabled(enabled: Boolean) {
    binding.menuTemplate.setRevertButtonEnabled(enabled)
  }

  fun setSelectedTab(tab: EditorPreviewTab) {
    // Works by ordinal, so the order of the tab enum sets the mapping: 0 shows all tools, 1 shows
    // portrait tools, 3 shows the template menu, and 2 hides all three. Any other ordinal leaves
    // visibility as it was.
    when (tab.ordinal) {
      0 -> {
        binding.allTools.isVisible = true
        binding.portraitTools.isVisible = false
        binding.menuTemplate.isVisible = false
      }

      1 -> {
        binding.allTools.isVisible = false
        binding.portraitTools.isVisible = true
        binding.menuTemplate.isVisible = false
      }

      2 -> {
        binding.allTools.isVisible = false
        binding.portraitTools.isVisible = false
        binding.menuTemplate.isVisible = false
      }

      3 -> {
        binding.allTools.isVisible = false
        binding.portraitTools.isVisible = false
        binding.menuTemplate.isVisible = true
      }

      else -> {
        // Do nothing
      }
    }
  }

  fun setSelectedTemplate(template: Template?) {
    binding.menuTemplate.setSelectedTemplate(template)
  }

  fun setTemplateCategories(categories: List<SnapBGHomeTemplateCategory>) {
    binding.menuTemplate.setTemplateCategories(categories)
  }
}
