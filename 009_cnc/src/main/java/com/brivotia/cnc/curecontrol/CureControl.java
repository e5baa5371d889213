/*
 * Starts the JavaFX application through the mvvmfx/Dagger base class. The constructor loads the
 * stylesheet and the merged resource bundles, then builds the Dagger component with this instance
 * and that bundle. startMvvmfx shows the main stage, loads the popup views, and then signals
 * progress 100 to the preloader. resolveMvvmfxElement answers view and view-model lookups from the
 * component's map. Window close requests are republished through onApplicationClosing.
 */
package com.brivotia.cnc.curecontrol;

import com.brivotia.cnc.core.ui.mvvmfx.MvvmfxDaggerApplication;
import com.brivotia.cnc.curecontrol.config.di.CureControlComponent;
import com.brivotia.cnc.curecontrol.config.di.DaggerCureControlComponent;
import com.brivotia.cnc.curecontrol.view.MainView;
import com.brivotia.cnc.curecontrol.view.popup.ConnectionProblemView;
import com.brivotia.cnc.curecontrol.view.popup.InfoView;
import com.brivotia.cnc.curecontrol.view.popup.MachineLogView;
import com.brivotia.cnc.core.base.event.Event;

import de.saxsys.mvvmfx.FluentViewLoader;
import de.saxsys.mvvmfx.internal.viewloader.ResourceBundleManager;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;

import javafx.application.Preloader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import javax.inject.Inject;
import javax.inject.Provider;

public class CureControl extends MvvmfxDaggerApplication {
    private static final String  APPLICATION_NAME = "CureControl";
    /**
     * Stays null until the first getRootDirectory call. After that the cached value is returned,
     * even if /data appears or disappears later.
     */
    private static       String  rootDirectory    = null;

    private final CureControlComponent cureControlComponent;

    private final Event<WindowEvent> onApplicationClosing = new Event<>();
    private       Stage              mainStage;

    private final String mainStylesheet;
    private final ResourceBundle mainResources;

    @Inject
    public CureControl() {
        // requireNonNull makes construction fail at once with a NullPointerException if the
        // stylesheet resource is missing, instead of failing later in createScene.
        mainStylesheet = Objects.requireNonNull(getClass().getResource("/css/768p.css")).toExternalForm();
        // The Controls and Popups bundles are merged with mvvmfx's global bundle. The same merged
        // bundle goes to the component and to the main view.
        mainResources = ResourceBundleManager.getInstance().mergeListWithGlobal(List.of(ResourceBundle.getBundle("i18n/Controls"), ResourceBundle.getBundle("i18n/Popups")));

        // The component is built in the constructor, before startMvvmfx runs, so
        // resolveMvvmfxElement can already answer when MainView loads. mainResources must be
        // assigned before this builder uses it.
        cureControlComponent = DaggerCureControlComponent.builder()
                .applicationInstance(this)
                .resourceBundle(mainResources)
                .build();
    }

    @Override
    public void startMvvmfx(Stage stage) {
        mainStage = stage;

        showMainStage(stage);
        preloadAlerts();

        // Progress 100 is sent only after the popup views have loaded.
        notifyPreloader(new Preloader.ProgressNotification(100));
    }

    private void showMainStage(Stage stage) {
        // Each close request is published as a WindowEvent to subscribers of onApplicationClosing.
        stage.setOnCloseRequest(onApplicationClosing::publish);
        stage.getIcons().add(new Image("/images/icon.png"));

        // On aarch64 the stage is full screen with an empty exit hint. Otherwise it is a fixed,
        // non-resizable 1320 by 768 window.
        if (isPi()) {
            stage.setFullScreenExitHint("");
            stage.setFullScreen(true);
        } else {
            stage.setWidth(1320);
            stage.setHeight(768);
            stage.setResizable(false);
        }

        stage.setScene(createScene());
        stage.setTitle(APPLICATION_NAME);
        stage.show();

        // CureControlPreloader hides its splash for any progress of at least 1, so this hides it
        // as soon as the main stage is visible.
        if (!isPi()) {
            notifyPreloader(new Preloader.ProgressNotification(1));
        }
    }

    private Scene createScene() {
        Scene scene = new Scene(loadMainView());
        scene.getStylesheets().add(mainStylesheet);
        return scene;
    }

    private Parent loadMainView() {
        return FluentViewLoader.fxmlView(MainView.class)
                .resourceBundle(mainResources)
                .load().getView();
    }

    /**
     * mainStage is set only in startMvvmfx, so calling this earlier throws a NullPointerException.
     */
    public void close() {
        mainStage.close();
    }

    /**
     * Each popup view is loaded once here and the result is discarded. These loads use only the
     * Popups bundle, not the merged one.
     */
    private void preloadAlerts() {
        ResourceBundle resources = ResourceBundle.getBundle("i18n/Popups");

        FluentViewLoader.fxmlView(MachineLogView.class)
                .resourceBundle(resources)
                .load();

        FluentViewLoader.fxmlView(InfoView.class)
                .resourceBundle(resources)
                .load();

        FluentViewLoader.javaView(ConnectionProblemView.class)
                .resourceBundle(resources)
                .load();
    }

    /**
     * The view or view-model class is looked up in the component's map. A class that is not in the
     * map yields null.
     */
    @Override
    protected Provider<Object> resolveMvvmfxElement(Class<?> type) {
        return cureControlComponent.mvvmfx().get(type);
    }

    public Event<WindowEvent> onApplicationClosing() {
        return onApplicationClosing;
    }

    public Stage getMainStage() {
        return mainStage;
    }

    /**
     * If /data exists the result is "/data"; otherwise it is the user.home system property.
     */
    public static String getRootDirectory() {
        if (rootDirectory == null) {
            File dataPartition = new File("/data");

            if (dataPartition.exists()) {
                rootDirectory = "/data";
            } else {
                rootDirectory = System.getProperty("user.home");
            }
        }

        return rootDirectory;
    }

    public static boolean isPi() {
        // Compares the JVM's os.arch property with "aarch64".
        return System.getProperty("os.arch").equals("aarch64");
    }
}
