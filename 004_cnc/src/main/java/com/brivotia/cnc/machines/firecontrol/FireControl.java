package com.brivotia.cnc.machines.firecontrol;

import com.brivotia.cnc.core.ui.controls.CImageView;
import com.brivotia.cnc.machines.firecontrol.config.di.DaggerFireControlComponent;
import com.brivotia.cnc.machines.firecontrol.config.di.FireControlComponent;
import com.brivotia.cnc.machines.firecontrol.gamepad.GamepadManager;
import com.brivotia.cnc.machines.firecontrol.view.MainView;

import de.saxsys.mvvmfx.FluentViewLoader;
import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.MvvmFX;
import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.ViewTuple;
import de.saxsys.mvvmfx.internal.MvvmfxApplication;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.application.Preloader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Screen;
import javafx.stage.Stage;

import javax.inject.Provider;

import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.layout.UnitConverter;
import net.miginfocom.layout.UnitValue;

@SuppressWarnings({"FieldCanBeLocal", "CallToPrintStackTrace"})
public final class FireControl extends Application implements MvvmfxApplication {

    // ─────────────────────────────────────────────────────────────────────────
    // Constants
    // ─────────────────────────────────────────────────────────────────────────

    private static final String APPLICATION_NAME = "FireControl";

    /**
     * Reference resolution that all pixel dimensions were designed against.
     *
     * <p>The scaling pipeline is:
     * <pre>
     * 1. CImageView subclasses scale themselves using CImageView.SCALING_FACTOR.
     * 2. A global MigPane UnitConverter scales MigPane constraints
     *    by the same factor.
     * </pre>
     */
    private static final int BASE_WIDTH  = 1920;
    private static final int BASE_HEIGHT = 1080;

    /**
     * Reference root font size at the base resolution; it is multiplied by the
     * scaling factor for the actual display.
     */
    private static final int BASE_FONT_SIZE = 14;

    // ─────────────────────────────────────────────────────────────────────────
    // Static state
    // ─────────────────────────────────────────────────────────────────────────

    private static boolean        highPriority        = false;
    private static GamepadManager gamepadManagerStatic = null;

    // ─────────────────────────────────────────────────────────────────────────
    // Instance state
    // ─────────────────────────────────────────────────────────────────────────

    private double         scalingFactor;
    private GamepadManager gamepadManager;

    // ─────────────────────────────────────────────────────────────────────────
    // Entry point
    // ─────────────────────────────────────────────────────────────────────────

    public static void main(String[] args) {
        // Only the first argument is checked. "-hp" anywhere else is ignored.
        if (args.length > 0 && args[0].equals("-hp")) {
            highPriority = true;
        }
        // This must be set before launch(), because JavaFX reads it while launching. That
        // preloader hides its splash only on a progress of exactly 100.
        System.setProperty(
                "javafx.preloader",
                "com.brivotia.cnc.machines.firecontrol.FireControlPreloader"
        );
        launch(args);
    }

    @Override
    public void start(Stage stage) throws Exception {
        // The thread priority is raised on every start, whether or not "-hp" was given.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        FireControlComponent component = DaggerFireControlComponent.builder()
                .application(new com.brivotia.cnc.machines.firecontrol.config.di.Application(this))
                .build();

        Map<Class<?>,
                Provider<Object>> views = component.views();
        Map<Class<?>,
                Provider<Object>> viewModels = component.viewModels();

        // Views are looked up first, then view models.
        MvvmFX.setCustomDependencyInjector(clazz -> {
            Provider<?> provider = views.get(clazz);
            if (provider == null) {
                provider = viewModels.get(clazz);
            }
            // A class found in neither map leaves provider null, so this throws
            // NullPointerException.
            return provider.get();
        });

        // The deferred boot runs after start() returns, so the gamepad setup below finishes first.
        // The injector above must already be set, because loading MainView resolves through it.
        Platform.runLater(() -> startMvvmfx(stage));

        try {
            gamepadManager       = component.gamepadManager();
            // The static reference is published before the calls below. If they throw,
            // getGamepadManager() still returns a manager that may not be running. If
            // component.gamepadManager() throws, it stays null.
            gamepadManagerStatic = gamepadManager;
            // The return value is unused. The call only makes the component build the controller.
            component.gamepadController();
            gamepadManager.start();
        } catch (Throwable t) {
            // Non-fatal: gamepad is an optional peripheral feature.
            System.err.println("WARNING: Gamepad initialization failed (non-fatal): " + t);
            t.printStackTrace();
        }
    }

    /** Returns the gamepad manager, or {@code null} if it has not yet been initialized. */
    public static GamepadManager getGamepadManager() { return gamepadManagerStatic; }

    // ─────────────────────────────────────────────────────────────────────────
    // Application boot
    // ─────────────────────────────────────────────────────────────────────────

    public void startMvvmfx(Stage stage) {
        // This must run first. The scene reads scalingFactor for its font size, and view loading
        // uses the converter. For example, on a 1366x768 screen the factor is min(768/1080,
        // 1366/1920) ≈ 0.711. Taking the smaller ratio keeps the layout inside both dimensions.
        initUIScaling();
        configureApplicationStage(stage);
        // The value 100 is exactly what the preloader compares against to hide its splash, so it
        // disappears just before the main stage appears.
        notifyPreloader(new Preloader.ProgressNotification(100));
        stage.show();
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Stage and scene setup
    // ─────────────────────────────────────────────────────────────────────────

    private Parent loadMainView() {
        ViewTuple<MainView, ?> viewTuple = FluentViewLoader
                .fxmlView(MainView.class)
                .resourceBundle(ResourceBundle.getBundle("i18n/Controls",        Locale.US))
                .resourceBundle(ResourceBundle.getBundle("i18n/Popups",          Locale.US))
                .resourceBundle(ResourceBundle.getBundle("i18n/ParsingErrors",   Locale.US))
                .load();
        return viewTuple.getView();
    }

    private void configureApplicationStage(Stage stage) {
        stage.getIcons().add(new Image("/images/icon.png"));

        // Launch maximized so the window fills the available desktop area.
        stage.setMaximized(true);
        // These minimums are raw pixels and are not multiplied by the scaling factor.
        stage.setMinHeight(768);
        stage.setMinWidth(1024);

        stage.setScene(createApplicationScene());
        stage.setTitle(APPLICATION_NAME);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Resolution scaling
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Computes the uniform scaling factor for this display and applies it
     * everywhere a pixel value needs to be scaled:
     *
     * <ul>
     *   <li>{@code CImageView.SCALING_FACTOR} — used by CImageView subclasses
     *       to scale canvas draw-operations and preferred size.</li>
     *   <li>Global MigPane {@link UnitConverter} — scales MigPane
     *       constraint values by the scaling factor.</li>
     *   <li>Platform MigPane defaults — sets default gaps/insets for
     *       unconstrained MigPane components.</li>
     * </ul>
     *
     * <p>Font size is NOT handled here; it is set on the scene root in
     * {@link #createApplicationScene()}.
     */
    private void initUIScaling() {
        // 1. Image view scaling factor.
        CImageView.SCALING_FACTOR = scalingFactor = Math.min(
                Screen.getPrimary().getBounds().getHeight() / BASE_HEIGHT,
                Screen.getPrimary().getBounds().getWidth()  / BASE_WIDTH
        );

        // 2. Global MigPane UnitConverter.
        UnitValue.addGlobalUnitConverter(new UnitConverter() {
            // Unit and refValue are ignored, so every MigPane value is scaled as plain pixels.
            // scalingFactor is read on each call. The cast truncates, so 7 at factor 0.711 gives
            // 4.98 and becomes 4.
            @Override
            public int convertToPixels(float value, String unit, boolean isHor,
                                       float refValue, ContainerWrapper parent,
                                       ComponentWrapper comp) {
                // Scale and truncate to an integer pixel count.
                return (int) (value * scalingFactor);
            }
        });

        // 3. MigPane platform defaults — set the default spacing/insets used by
        //    MigPane when no explicit constraint is given.
        PlatformDefaults.setDefaultVerticalUnit(26);
        PlatformDefaults.setDefaultHorizontalUnit(26);
        PlatformDefaults.setGridCellGap(
                new UnitValue(7f, 26, "7"),
                new UnitValue(7f, 26, "7")
        );
        PlatformDefaults.setRelatedGap(
                new UnitValue(7f,  26, "7"),
                new UnitValue(7f,  26, "7")
        );
        PlatformDefaults.setUnrelatedGap(
                new UnitValue(11f, 26, "11"),
                new UnitValue(11f, 26, "11")
        );
        PlatformDefaults.setPanelInsets(
                new UnitValue(7f, 26, "7"),
                new UnitValue(7f, 26, "7"),
                new UnitValue(7f, 26, "7"),
                new UnitValue(7f, 26, "7")
        );
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Scene creation
    // ─────────────────────────────────────────────────────────────────────────

    private Scene createApplicationScene() {
        // Loading the main view here picks up the converter that was registered in initUIScaling.
        Scene scene = new Scene(loadMainView());

        // Apply the theme, text and component stylesheets.
        scene.getStylesheets().addAll(
                Objects.requireNonNull(getClass().getResource("/css/theme-light.css")).toExternalForm(),
                Objects.requireNonNull(getClass().getResource("/css/text.css")).toExternalForm(),
                Objects.requireNonNull(getClass().getResource("/css/components.css")).toExternalForm()
        );

        // Apply the scaled font size directly to the scene root.
        double scaledFontSize = BASE_FONT_SIZE * scalingFactor;
        // This replaces any inline style already on the root. At factor 1.333, 14 gives
        // "-fx-font-size: 18.67;".
        scene.getRoot().setStyle(
                String.format(Locale.ROOT, "-fx-font-size: %.2f;", scaledFontSize)
        );

        return scene;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Accessors
    // ─────────────────────────────────────────────────────────────────────────

    public static boolean isHighPriority() {
        // This is only set from main(), before launch.
        return highPriority;
    }

}
