/*
 * Provides one shared instance of this memberless subclass through a static field.
 */
package ixvelio.app.remove.screen.skywizard;

public final class SkyWizardNoOpOptions extends com.bumptech.glide.d_2 {

    public static final SkyWizardNoOpOptions instance = new SkyWizardNoOpOptions();
}
