package databinding

/** The graphic shape list's binding: the category and item lists of editor_sub_menu_graphic_fragment. */
typealias GraphicListBinding = app.binding.GraphicSubMenuBinding
