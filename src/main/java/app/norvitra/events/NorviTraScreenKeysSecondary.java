/*
 * Creates three x0.b_2 values during class initialisation, each from its own numeric key, a lambda
 * object and false. crop and retouch use ScreenContentLambdas, and preview uses
 * ScreenSectionLambdas.
 */
package app.norvitra.events;

/** Composable lambda holders for the passport maker screens. */
public abstract class NorviTraScreenKeysSecondary {
    public static final x0.b_2 cropScreenKey;
    public static final x0.b_2 retouchScreenKey;
    public static final x0.b_2 previewScreenKey;
    static {
        ScreenContentLambdas cropContent = ScreenContentLambdas.cropScreen;
        cropScreenKey = new x0.b_2(572958306, cropContent, false);
        ScreenContentLambdas retouchContent = ScreenContentLambdas.retouchScreen;
        retouchScreenKey = new x0.b_2(-43909504, retouchContent, false);
        ScreenSectionLambdas previewContent = ScreenSectionLambdas.previewScreen;
        previewScreenKey = new x0.b_2(1069704728, previewContent, false);
    }

}
