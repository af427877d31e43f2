/*
 * Holds one immutable snapshot of the editor screen: the image URI being edited, the service
 * chosen at launch, the tool lists, the template list, the applied and selected templates, and the
 * template-loading and limit flags. A change builds a new snapshot through copy, whose bitmask
 * says which fields come from the old snapshot and which come from the arguments. The view model
 * swaps each new snapshot into its state flow. equals and hashCode compare every field by value,
 * so a StateFlow, which drops a value equal to its current one, emits only when some field
 * differs.
 */
package app.editor;

import android.net.Uri;


import java.util.Objects;


import java.util.ArrayList;
import java.util.List;

import services.ServiceInfo;

import ixvelio.app.remove.snapbg.data.template.Template;
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData;


public final class EditorUiState {
    /**
     * Expected to be non-null: copy checks it, and hashCode dereferences it directly instead of
     * treating null as 0.
     */
    public final Uri editingUri;
    /**
     * Null when no matching photo service was found, or when the editor was opened with an
     * already-edited result.
     */
    public final ServiceInfo initialService;
    public final RemovedImageData removedImageData;
    public final List allTools;
    public final List portraitTools;
    public final List templates;
    /**
     * currentAppliedTemplate is the template in effect on the image; selectedTemplate is only the
     * user's pick, and it becomes the applied one when a remove_background result arrives in the
     * view model.
     */
    public final Template currentAppliedTemplate;
    public final Template selectedTemplate;
    public final boolean isTemplateLoading;
    public final boolean isTemplateLoadFailed;
    public final boolean reachLimit;

    /**
     * Rejects null lists but stores each list reference as given, so all three may share one list,
     * as the view model's first snapshot does.
     */
    public EditorUiState(Uri editingUri, ServiceInfo initialService, RemovedImageData removedImageData, List allTools, List portraitTools, List templates, Template currentAppliedTemplate, Template selectedTemplate, boolean isTemplateLoading, boolean isTemplateLoadFailed, boolean reachLimit) {
        Objects.requireNonNull(allTools, "allTools");
        Objects.requireNonNull(portraitTools, "portraitTools");
        Objects.requireNonNull(templates, "templates");
        this.editingUri = editingUri;
        this.initialService = initialService;
        this.removedImageData = removedImageData;
        this.allTools = allTools;
        this.portraitTools = portraitTools;
        this.templates = templates;
        this.currentAppliedTemplate = currentAppliedTemplate;
        this.selectedTemplate = selectedTemplate;
        this.isTemplateLoading = isTemplateLoading;
        this.isTemplateLoadFailed = isTemplateLoadFailed;
        this.reachLimit = reachLimit;
    }

    // Each set bit in mask keeps the current value of the matching field; reachLimit is reset unless its bit is set.
    public static EditorUiState copy(EditorUiState state, Uri editingUri, ServiceInfo initialService, RemovedImageData removedImageData, ArrayList allTools, ArrayList portraitTools, List templates, Template currentAppliedTemplate, Template selectedTemplate, boolean isTemplateLoading, boolean isTemplateLoadFailed, int mask) {
        // Bit values follow field order from 1 up to 1024. Example: mask 1919 sets every bit
        // except 128, so only selectedTemplate comes from the arguments, and the null arguments
        // for the other fields are ignored.
        Uri newEditingUri = (mask & 1) != 0 ? state.editingUri : editingUri;
        ServiceInfo newInitialService = (mask & 2) != 0 ? state.initialService : initialService;
        RemovedImageData newRemovedImageData = (mask & 4) != 0 ? state.removedImageData : removedImageData;
        List newAllTools = (mask & 8) != 0 ? state.allTools : allTools;
        List newPortraitTools = (mask & 16) != 0 ? state.portraitTools : portraitTools;
        List newTemplates = (mask & 32) != 0 ? state.templates : templates;
        Template newCurrentAppliedTemplate = (mask & 64) != 0 ? state.currentAppliedTemplate : currentAppliedTemplate;
        Template newSelectedTemplate = (mask & 128) != 0 ? state.selectedTemplate : selectedTemplate;
        boolean newIsTemplateLoading = (mask & 256) != 0 ? state.isTemplateLoading : isTemplateLoading;
        boolean newIsTemplateLoadFailed = (mask & 512) != 0 ? state.isTemplateLoadFailed : isTemplateLoadFailed;
        boolean newReachLimit = (mask & 1024) != 0 ? state.reachLimit : false;
        // Fails on a null state even when mask is 0, the one case where no field of state was read
        // above.
        state.getClass();
        // Checked after merging, so a null argument is allowed whenever its mask bit keeps the old
        // value.
        Objects.requireNonNull(newEditingUri, "editingUri");
        Objects.requireNonNull(newAllTools, "allTools");
        Objects.requireNonNull(newPortraitTools, "portraitTools");
        Objects.requireNonNull(newTemplates, "templates");
        return new EditorUiState(newEditingUri, newInitialService, newRemovedImageData, newAllTools, newPortraitTools, newTemplates, newCurrentAppliedTemplate, newSelectedTemplate, newIsTemplateLoading, newIsTemplateLoadFailed, newReachLimit);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EditorUiState)) {
            return false;
        }
        EditorUiState editorUiState = (EditorUiState) o;
        // Lists are compared with their own equals, element by element for standard lists, so a
        // new list holding the same services counts as equal.
        return Objects.equals(this.editingUri, editorUiState.editingUri) && Objects.equals(this.initialService, editorUiState.initialService) && Objects.equals(this.removedImageData, editorUiState.removedImageData) && Objects.equals(this.allTools, editorUiState.allTools) && Objects.equals(this.portraitTools, editorUiState.portraitTools) && Objects.equals(this.templates, editorUiState.templates) && Objects.equals(this.currentAppliedTemplate, editorUiState.currentAppliedTemplate) && Objects.equals(this.selectedTemplate, editorUiState.selectedTemplate) && this.isTemplateLoading == editorUiState.isTemplateLoading && this.isTemplateLoadFailed == editorUiState.isTemplateLoadFailed && this.reachLimit == editorUiState.reachLimit;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31. A null optional field adds 0,
        // which matches Objects.equals in equals, so equal states hash alike.
        int hashCode = this.editingUri.hashCode() * 31;
        ServiceInfo serviceInfo = this.initialService;
        int hashCode2 = (hashCode + (serviceInfo == null ? 0 : serviceInfo.hashCode())) * 31;
        RemovedImageData removedImageData = this.removedImageData;
        int j = (hashCode2 + (removedImageData == null ? 0 : removedImageData.hashCode())) * 31;
        j = (j + this.allTools.hashCode()) * 31;
        j = (j + this.portraitTools.hashCode()) * 31;
        j = (j + this.templates.hashCode()) * 31;
        Template template = this.currentAppliedTemplate;
        int hashCode3 = (j + (template == null ? 0 : template.hashCode())) * 31;
        Template template2 = this.selectedTemplate;
        int k = ((hashCode3 + (template2 != null ? template2.hashCode() : 0)) * 31 + Boolean.hashCode(this.isTemplateLoading)) * 31;
        // The last two flags are folded in order: isTemplateLoadFailed, then reachLimit.
        return Boolean.hashCode(this.reachLimit) + (k + Boolean.hashCode(this.isTemplateLoadFailed)) * 31;
    }

    /**
     * Prints every field in declaration order as name=value pairs.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("EditorUiState(editingUri=");
        sb.append(this.editingUri);
        sb.append(", initialService=");
        sb.append(this.initialService);
        sb.append(", removedImageData=");
        sb.append(this.removedImageData);
        sb.append(", allTools=");
        sb.append(this.allTools);
        sb.append(", portraitTools=");
        sb.append(this.portraitTools);
        sb.append(", templates=");
        sb.append(this.templates);
        sb.append(", currentAppliedTemplate=");
        sb.append(this.currentAppliedTemplate);
        sb.append(", selectedTemplate=");
        sb.append(this.selectedTemplate);
        sb.append(", isTemplateLoading=");
        sb.append(this.isTemplateLoading);
        sb.append(", isTemplateLoadFailed=");
        sb.append(this.isTemplateLoadFailed);
        sb.append(", reachLimit=");
        sb.append(this.reachLimit);
        return sb.append(")").toString();
    }
}
