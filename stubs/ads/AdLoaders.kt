// Stand-in for the interstitial ad loaders (stubs/): ad services are not rebuilt here, so a load
// only records that it was asked for.
package ads

class PrimaryAdLoader {
    var requested = false
        private set

    fun load() {
        requested = true
    }
}

class SecondaryAdLoader {
    var requested = false
        private set

    fun load() {
        requested = true
    }
}
