// Stand-in for the app-open ads (stubs/): ad services are not rebuilt here, so no app-open ad is
// ever shown; it only keeps the flag that suppresses the next one (set around the camera).
package ixvelio.app.remove.ads.admob

class OpenAdsManager {
    /** The next return to the app shows no app-open ad. */
    var skipNextAd = false
}
