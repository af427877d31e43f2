package collectionmenu

/** The fragment ActionHandler's kind 4 fills: the collections' list. */
typealias CollectionMenu = app.collection.ShapeCollectionFragment
