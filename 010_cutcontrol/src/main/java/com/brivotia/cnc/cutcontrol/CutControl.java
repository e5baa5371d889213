/*
 * Starts the JavaFX main window and supplies views and view models from a dependency graph built
 * in the constructor. startMvvmfx stores the stage, keeps the window from moving above the top
 * screen edge, shows the maximized main view and loads the popup views. Only after that does it
 * send the progress value of 100 that CutControlPreloader waits for before hiding its splash.
 * Other code reaches the stage and the close-request event through getMainStage and
 * onApplicationClosing.
 */
package com.brivotia.cnc.cutcontrol;

import com.brivotia.cnc.core.ui.mvvmfx.MvvmfxDaggerApplication;
import com.brivotia.cnc.cutcontrol.config.di.CutControlComponent;
import com.brivotia.cnc.cutcontrol.config.di.DaggerCutControlComponent;
import com.brivotia.cnc.cutcontrol.view.MainView;
import com.brivotia.cnc.cutcontrol.view.popup.ConnectionProblemView;
import com.brivotia.cnc.cutcontrol.view.popup.MachineLogView;
import com.brivotia.cnc.cutcontrol.view.popup.MachinePopupsView;
import com.brivotia.cnc.cutcontrol.view.popup.ToolSetterSettingsView;
import com.brivotia.cnc.cutcontrol.view.popup.TouchProbeSettingsView;
import com.brivotia.cnc.core.base.event.Event;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FluentViewLoader;

import java.util.Objects;
import java.util.ResourceBundle;

import javafx.application.Preloader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import javax.inject.Inject;
import javax.inject.Provider;

public class CutControl extends MvvmfxDaggerApplication {
    private static final String APPLICATION_NAME = "CutControl";

    /**
     * Stylesheet for scenes smaller than 1600 by 900. requireNonNull makes construction fail at
     * once with a NullPointerException if the resource is absent.
     */
    private final String small = Objects.requireNonNull(
            this.getClass().getResource("/css/720p.css")
    ).toExternalForm();

    private final String medium = Objects.requireNonNull(
            this.getClass().getResource("/css/1080p.css")
    ).toExternalForm();

    /**
     * Built in the constructor with this instance bound into it. resolveMvvmfxElement reads its
     * element map.
     */
    private final CutControlComponent cutControlComponent;
    /**
     * Published with the stage's own close-request WindowEvent, so subscribers get the same event
     * object that the stage handles.
     */
    private final Event<WindowEvent> onApplicationClosing = new Event<>();
    private Stage mainStage;

    @Inject
    public CutControl() {
        this.cutControlComponent = DaggerCutControlComponent.builder()
                .applicationInstance(this)
                .build();
    }

    @Override
    public void startMvvmfx(Stage stage) {
        // Assigned first because the position listener and getMainStage both read this field.
        mainStage = stage;
        initWindowPositionListener();
        showMainStage(stage);
        // Runs before the progress notification below, so the splash stays up until these popup
        // views are loaded.
        preloadAlerts();

        notifyPreloader(new Preloader.ProgressNotification(100));
    }

    private void initWindowPositionListener() {
        // Whenever the window's top edge moves above the screen, the window is pulled back to 0
        // and given a minimum of half the primary screen's size. On a 1920 by 1080 screen that
        // minimum is 960 by 540.
        mainStage.yProperty().addListener((observable, oldValue, newValue) -> {
            if (mainStage.getY() < 0) {
                double primaryScreenHeight = Screen.getPrimary().getBounds().getHeight();
                double primaryScreenWidth = Screen.getPrimary().getBounds().getWidth();

                mainStage.setMinWidth(primaryScreenWidth * 0.5);
                mainStage.setMinHeight(primaryScreenHeight * 0.5);
                mainStage.setY(0);
            }
        });
    }

    private void showMainStage(Stage stage) {
        stage.setOnCloseRequest(event -> onApplicationClosing.publish(event));
        stage.getIcons().add(new Image("/images/icon.png"));
        stage.setMaximized(true);
        stage.setWidth(1200);
        stage.setHeight(640);
        stage.setScene(createScene());
        stage.setTitle(APPLICATION_NAME);
        stage.show();
    }

    private Scene createScene() {
        Scene scene = new Scene(loadMainView());
        // Both dimensions are watched because the stylesheet choice depends on width and height
        // together.
        EasyBind.subscribe(scene.heightProperty(), e -> scaleUI(scene));
        EasyBind.subscribe(scene.widthProperty(), e -> scaleUI(scene));
        return scene;
    }

    /**
     * Default scaling value is for 720p. If a resolution higher than 720p is used, correct scaling value will be applied to the scene
     */
    private void scaleUI(Scene scene) {
        final double width = scene.getWidth();
        final double height = scene.getHeight();
        // Both limits must hold. A 1920 by 1080 scene gets the medium sheet, while 1920 by 800
        // falls back to small because its height is under 900. setAll replaces the whole list, so
        // exactly one of the two sheets is active.
        if (width >= 1600 && height >= 900) {
            scene.getStylesheets().setAll(medium);
        } else {
            scene.getStylesheets().setAll(small);
        }
    }

    private Parent loadMainView() {
        return FluentViewLoader.fxmlView(MainView.class)
                .resourceBundle(ResourceBundle.getBundle("i18n/Controls"))
                .resourceBundle(ResourceBundle.getBundle("i18n/Popups"))
                .load()
                .getView();
    }

    private void preloadAlerts() {
        ResourceBundle resources = ResourceBundle.getBundle("i18n/Popups");
        // The load results are not kept. All five views share the one Popups bundle fetched above.
        FluentViewLoader.javaView(MachinePopupsView.class)
                .resourceBundle(resources)
                .load();
        FluentViewLoader.javaView(ConnectionProblemView.class)
                .resourceBundle(resources)
                .load();
        FluentViewLoader.fxmlView(TouchProbeSettingsView.class)
                .resourceBundle(resources)
                .load();
        FluentViewLoader.fxmlView(ToolSetterSettingsView.class)
                .resourceBundle(resources)
                .load();
        FluentViewLoader.fxmlView(MachineLogView.class)
                .resourceBundle(resources)
                .load();
    }

    @Override
    protected Provider<Object> resolveMvvmfxElement(Class<?> elementType) {
        // Looks up the type in the component's Mvvmfx map. For a type with no entry, Map.get
        // returns null.
        return cutControlComponent.mvvmfx().get(elementType);
    }

    public Event<WindowEvent> onApplicationClosing() {
        return onApplicationClosing;
    }

    public Stage getMainStage() {
        return mainStage;
    }
}
