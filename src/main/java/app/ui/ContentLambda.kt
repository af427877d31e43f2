/*
 * Holds one call's arguments so that call can be repeated later with the composer supplied at that
 * time. Each captured value is stored in a field and sent back, in the same order, whenever the
 * lambda is invoked.
 */
package app.ui

import com.bumptech.glide.f_2
import functions.ComposeContent
import functions.Content
import runtime.ChangedFlags
import runtime.Composer
import style.Shape
import style.Source
import style.Typography
import theme.Colors
import ui.Modifier2

/**
 * The arity of 2 passed to Lambda matches invoke's two parameters, the composer and changedFlags.
 */
class ContentLambda(
    @JvmField val state: Modifier2,
    @JvmField val options: Options,
    @JvmField val handler: Handler,
    @JvmField val source: Source,
    @JvmField val enabled: Boolean,
    @JvmField val visible: Boolean,
    @JvmField val colors: Colors,
    @JvmField val expanded: Boolean,
    @JvmField val shape: Shape,
    @JvmField val typography: Typography,
    @JvmField val divider: Content,
    @JvmField val dividerPosition: Int,
    @JvmField val dividerSize: Int,
    @JvmField val flags: Int,
) : kotlin.jvm.internal.Lambda<Unit>(2), ComposeContent {

    // Re-runs the content with the captured arguments; the first flag word always gets its lowest bit set.
    override fun invoke(composer: Composer?, changedFlags: Int) {
        // dividerPosition and dividerSize go through ChangedFlags.update, while flags is passed
        // unchanged. For example, a dividerPosition of 4 becomes 4 or 1 = 5, and a value of 5
        // stays 5.
        f_2.d(
            state,
            options,
            handler,
            source,
            enabled,
            visible,
            colors,
            expanded,
            shape,
            typography,
            divider,
            composer,
            ChangedFlags.update(dividerPosition or 1),
            ChangedFlags.update(dividerSize),
            flags,
        )
    }
}
