/*
 * Launches a single-frame Swing Application Framework program, reads debug switches from arguments
 * and the environment, loads settings and the locale, and keeps a shared, persisted set of profile
 * templates. The framework calls initialize first, which sets the flags, loads Settings, sets the
 * default locale and rebuilds the template set from numbered settings keys. Then startup applies
 * the saved theme, builds and shows the main view and registers it as a template listener. Each of
 * addProfileTemplate, removeProfileTemplate and setProfileTemplates writes the set back to
 * Settings and then passes the live set to every registered listener.
 */
package callalin;

import com.fenterex.plaf.nimrod.NimRODLookAndFeel;
import com.fenterex.plaf.nimrod.NimRODTheme;

import java.awt.Font;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;

import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;

import sbgc.common.IProfileTemplate;
import sbgc.common.ProfileTemplateFactory;
import sbgc.service.upgrade.IVersion;
import sbgc.service.upgrade.VersionImpl;
import sbgc.ui.IProfileTemplatesListener;
import sbgc.utils.Settings;

public class CallaLinApp extends SingleFrameApplication {

    public static final String PROJECT_URI = "https://www.gimbal-vendor.example";
    public static final String PROJECT_URI_TITLE = "www.gimbal-vendor.example";
    public static final String BUG_REPORT_URI = "https://www.gimbal-vendor.example/support/";
    public static final String SCRIPTING_REFERENCE_URI = "https://www.gimbal-vendor.example/files/v3/SimpleBGC_Scripting_Language_eng.pdf";
    public static final String GUI_DOWNLOAD_URI = "https://www.gimbal-vendor.example/download/?file=SBGC32_GUI&";
    public static CallaLinView mainView;
    protected final static sbgc.utils.Log logger;
    public final static IVersion version = new VersionImpl(2718, 1);
    /**
     * Name of the theme now applied; setTheme does nothing when asked for the name already stored
     * here.
     */
    private static String theme = "";
    public static boolean debugMode = false;
    public static boolean serialDebug = false;
    /**
     * Insertion-ordered, so the index each template is saved under follows the order it was added;
     * an equal template added again is dropped by the set.
     */
    private static LinkedHashSet<IProfileTemplate> profileTemplates = new LinkedHashSet<>();
    /**
     * A HashSet, so a listener added twice is notified once, and notification order is
     * unspecified.
     */
    private final static HashSet<IProfileTemplatesListener> profileTemplatesListeners = new HashSet<>();

    static {
        // Assigned in the static initializer, so the final field is set once, before any static
        // method logs.
        logger = new sbgc.utils.Log(Logger.getLogger(CallaLinApp.class.getName()));
    }

    @Override
    protected void initialize(String[] args) {

        // Arguments are matched by exact, case-sensitive equality; any other argument is ignored.
        for (String arg : args) {
            if (arg.equals("DEBUG_MODE"))
                debugMode = true;
            if (arg.equals("SERIAL_DEBUG"))
                serialDebug = true;
        }

        // The mere presence of the variable turns a flag on, whatever its value; neither source
        // can turn a flag off.
        if (System.getenv("DEBUG_MODE") != null)
            debugMode = true;
        if (System.getenv("SERIAL_DEBUG") != null)
            serialDebug = true;

        Thread.currentThread().setName("EDT");
        // Settings.load comes before the locale and template reads below, which both read
        // Settings.
        Settings.load();

        Locale current = Settings.getLocale();
        logger.debug("Current locale: " + current.toString());
        // setTheme later reads Locale.getDefault to choose larger button fonts, and startup calls
        // it after this, so the locale is already in place.
        Locale.setDefault(current);

        reloadProfileTemplates(profileTemplates);
    }

    /**
     * Reads profile.template.0, profile.template.1 and so on up to the first missing key, so a gap
     * ends the load. With keys 0, 1 and 3 present, only two templates load. Any exception stops
     * the loop and is only logged, keeping the templates added so far.
     */
    private static void reloadProfileTemplates(LinkedHashSet<IProfileTemplate> items) {

        try {
            items.clear();

            int i = 0;
            String value = null;
            while ((value = Settings.get("profile.template." + i++)) != null)
                items.add(ProfileTemplateFactory.get(value));

            logger.trace("Profile templates loaded: " + items.size());
        } catch (Exception e) {
            logger.error("Error loading profile templates: " + e.getMessage());
        }
    }

    /**
     * Stores the new count, then deletes indexed keys left by a longer earlier list. With a
     * previous count of 5 and 3 items, keys 3 and 4 go. Loading stops at the first missing key, so
     * this removal keeps old entries from coming back. Then keys 0 to size-1 are rewritten in
     * iteration order and saved.
     */
    private static void saveProfileTemplates(LinkedHashSet<IProfileTemplate> items) {

        int previousProfileTemplatesCount = Integer.parseInt(Settings.get("profile.templates.count", "0"));
        Settings.set("profile.templates.count", Integer.toString(items.size()));

        for (int i = items.size(); i < previousProfileTemplatesCount; i++)
            Settings.remove("profile.template." + Integer.toString(i));

        int i = 0;
        for (IProfileTemplate item : items)
            Settings.set("profile.template." + Integer.toString(i++), item.getPath());

        Settings.save();
    }

    /**
     * If an equal template is already in the set, the set is unchanged, but it is still saved and
     * listeners are still notified.
     */
    public static void addProfileTemplate(String profileTemplateFilePath) {

        IProfileTemplate item = ProfileTemplateFactory.get(profileTemplateFilePath);
        profileTemplates.add(item);

        saveProfileTemplates(profileTemplates);

        for (IProfileTemplatesListener listener : profileTemplatesListeners)
            listener.onProfileTemplatesChange(profileTemplates);
    }

    public static void removeProfileTemplate(IProfileTemplate item) {

        profileTemplates.remove(item);

        saveProfileTemplates(profileTemplates);

        for (IProfileTemplatesListener listener : profileTemplatesListeners)
            listener.onProfileTemplatesChange(profileTemplates);
    }

    public static void setProfileTemplates(LinkedHashSet<IProfileTemplate> templates) {

        // Stores the caller's own set, not a copy, so later changes the caller makes to it reach
        // the stored set without being saved or announced.
        profileTemplates = templates;

        saveProfileTemplates(profileTemplates);

        for (IProfileTemplatesListener listener : profileTemplatesListeners)
            listener.onProfileTemplatesChange(profileTemplates);
    }

    public static void addProfileTemplatesListener(IProfileTemplatesListener listener) {
        profileTemplatesListeners.add(listener);
    }

    public static void removeProfileTemplatesListener(IProfileTemplatesListener listener) {
        profileTemplatesListeners.remove(listener);
    }

    public static LinkedHashSet<IProfileTemplate> getProfileTemplates() {
        // Shallow clone: callers may change the returned set without touching the stored one, but
        // the template objects are shared.
        return (LinkedHashSet<IProfileTemplate>) profileTemplates.clone();
    }

    @Override
    protected void startup() {
        // Applied before the view exists, so components are built under the chosen look and feel.
        // mainView is still null here, so setTheme skips applyTheme. The value false skips saving
        // the setting just read. "Classic" is used when none is stored.
        setTheme(Settings.get("view.theme", "Classic"), false);
        mainView = new CallaLinView(this);
        addProfileTemplatesListener(mainView);
        show(mainView);
        // Runs after show, once the frame is on screen.
        mainView.onAfterShow();
    }

    @Override
    protected void configureWindow(java.awt.Window root) {
    }

    public static CallaLinApp getApplication() {
        return Application.getInstance(CallaLinApp.class);
    }

    public static void main(String[] args) {
        launch(CallaLinApp.class, args);
    }

    public static ResourceMap getResourceMap(Class cls) {

        return CallaLinApp.getApplication().getContext().getResourceMap(cls);
    }

    public static ResourceMap getResourceMap() {

        return CallaLinApp.getApplication().getContext().getResourceMap(CallaLinApp.class);
    }

    public static String getTheme() {
        return theme;
    }

    /**
     * Does nothing for the name already applied. Otherwise it stores the name first, loads the
     * matching theme resource, installs the look and feel and adjusts fonts and colours. Any
     * exception is logged and ends the step, and the stored name still holds the requested theme.
     */
    public static void setTheme(String _theme, boolean save) {

        if (!_theme.equals(theme)) {
            theme = _theme;
            try {
                NimRODLookAndFeel lookAndFeel = new NimRODLookAndFeel();
                // The theme file is found on the classpath by name; "Classic" resolves to
                // /callalin/resources/Classic.theme.
                NimRODTheme nimrodTheme = new NimRODTheme(CallaLinApp.class.getResource("/callalin/resources/" + theme + ".theme"));
                // The theme is set on the class before setLookAndFeel, so the look and feel
                // installs with it.
                NimRODLookAndFeel.setCurrentTheme(nimrodTheme);
                UIManager.setLookAndFeel(lookAndFeel);

                // Larger button fonts for Japanese and Chinese locales
                String ln = Locale.getDefault().getLanguage();
                if (ln.equals("ja") || ln.equals("zh")) {
                    // Change buttons font size
                    Font bFont = UIManager.getFont("Button.font");
                    // A 12-point button font becomes 14-point in the same face and style, and
                    // toggle buttons get the same font.
                    Font newFont = new Font(bFont.getName(), bFont.getStyle(), bFont.getSize() + 2);
                    UIManager.put("Button.font", newFont);
                    UIManager.put("ToggleButton.font", newFont);
                }

                // Background color for comboboxes and spinners
                UIManager.put("ComboBox.background", nimrodTheme.getPrimaryControlHighlight());
                UIManager.put("Spinner.background", nimrodTheme.getPrimaryControlHighlight());

                // A live restyle happens only once startup has built the view.
                if (mainView != null) {
                    mainView.applyTheme();
                }
                
                // Inside the try, so the choice is saved only when every step above succeeded.
                if (save) {
                    Settings.set("view.theme", theme);
                    Settings.save();
                }
            } catch (Exception e) {
                logger.error("Failed to set theme " + theme + ": " + e.getMessage());
            }
        }
    }

    public static sbgc.utils.Log getLogger() {
        return logger;
    }
}
