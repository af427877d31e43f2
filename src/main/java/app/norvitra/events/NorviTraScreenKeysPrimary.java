/*
 * Builds four x0.b_2 values once, in the static initialiser, each from a numeric key, a lambda
 * object and false. home, country and template take their lambda from ScreenContentLambdas, and
 * editor takes its lambda from ScreenSectionLambdas. The class is abstract and only exposes these
 * static fields.
 */
package app.norvitra.events;

/** Composable lambda holders for the passport maker screens. */
public abstract class NorviTraScreenKeysPrimary {
    public static final x0.b_2 homeScreenKey;
    public static final x0.b_2 editorScreenKey;
    public static final x0.b_2 countryScreenKey;
    public static final x0.b_2 templateScreenKey;
    static {
        ScreenContentLambdas homeContent = ScreenContentLambdas.homeScreen;
        homeScreenKey = new x0.b_2(-916559852, homeContent, false);
        ScreenSectionLambdas editorContent = ScreenSectionLambdas.editorScreen;
        editorScreenKey = new x0.b_2(-1368404054, editorContent, false);
        ScreenContentLambdas countryContent = ScreenContentLambdas.countryScreen;
        countryScreenKey = new x0.b_2(-1768848710, countryContent, false);
        ScreenContentLambdas templateContent = ScreenContentLambdas.templateScreen;
        templateScreenKey = new x0.b_2(-1901172455, templateContent, false);
    }

}
