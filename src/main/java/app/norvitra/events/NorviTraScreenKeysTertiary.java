/*
 * Sets up four final static x0.b_2 values when the class is initialised, each built from a
 * distinct numeric key, a lambda object and false. upload draws on ScreenContentLambdas, while
 * background, print and export draw on ScreenSectionLambdas.
 */
package app.norvitra.events;

/** Composable lambda holders for the passport maker screens. */
public abstract class NorviTraScreenKeysTertiary {

    public static final x0.b_2 uploadScreenKey;
    public static final x0.b_2 backgroundScreenKey;
    public static final x0.b_2 printScreenKey;
    public static final x0.b_2 exportScreenKey;
    static {
        // Reading these static fields initialises ScreenContentLambdas and ScreenSectionLambdas
        // first, so their lambda objects exist before any key is built.
        ScreenContentLambdas uploadContent = ScreenContentLambdas.uploadScreen;
        uploadScreenKey = new x0.b_2(-1015210572, uploadContent, false);
        ScreenSectionLambdas backgroundContent = ScreenSectionLambdas.backgroundScreen;
        backgroundScreenKey = new x0.b_2(-1107154691, backgroundContent, false);
        ScreenSectionLambdas printContent = ScreenSectionLambdas.printScreen;
        printScreenKey = new x0.b_2(-1995606128, printContent, false);
        ScreenSectionLambdas exportContent = ScreenSectionLambdas.exportScreen;
        exportScreenKey = new x0.b_2(-1522078023, exportContent, false);
    }


}
