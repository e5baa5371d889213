/*
 * Starts the bend control user interface. The constructor builds the dependency component from
 * this application and a merged resource bundle. startMvvmfx then shows a full-screen window whose
 * root is MainView, loads six popup views in advance and tells the preloader it is done.
 * resolveMvvmfxElement lets mvvmfx take view and view model instances from the component's
 * class-to-provider map. Close requests on the stage, whether they come from the window or from
 * close(), are republished through onApplicationClosing. mainStage stays null until startMvvmfx
 * runs, so close() and getMainStage() depend on that call having happened.
 */
package com.brivotia.cnc.bendcontrol;

import com.brivotia.cnc.bendcontrol.config.di.BendControlComponent;
import com.brivotia.cnc.bendcontrol.config.di.DaggerBendControlComponent;
import com.brivotia.cnc.bendcontrol.view.MainView;
import com.brivotia.cnc.bendcontrol.view.popup.BackgaugePopupsView;
import com.brivotia.cnc.bendcontrol.view.popup.ConnectionProblemView;
import com.brivotia.cnc.bendcontrol.view.popup.DwellTimerView;
import com.brivotia.cnc.bendcontrol.view.popup.IdleHydraulicShutdownView;
import com.brivotia.cnc.bendcontrol.view.popup.InfoView;
import com.brivotia.cnc.bendcontrol.view.popup.MachineLogView;
import com.brivotia.cnc.core.ui.mvvmfx.MvvmfxDaggerApplication;
import com.brivotia.cnc.core.base.event.Event;

import de.saxsys.mvvmfx.FluentViewLoader;
import de.saxsys.mvvmfx.internal.viewloader.ResourceBundleManager;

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

public class BendControl extends MvvmfxDaggerApplication {
    private static final String APPLICATION_NAME = "BendControl";

    private final BendControlComponent bendControlComponent;

    /**
     * Subscribers receive the WindowEvent of each close request on the main stage.
     */
    private final Event<WindowEvent> onApplicationClosing = new Event<>();

    private Stage mainStage;

    /**
     * requireNonNull makes construction fail at once if the stylesheet resource is missing,
     * instead of adding a null later in createScene.
     */
    private final String original = Objects.requireNonNull(getClass().getResource("/css/768p.css")).toExternalForm();

    /**
     * Field initializers run before the constructor body, so this bundle exists when the
     * constructor hands it to the component builder.
     */
    private final ResourceBundle mainResources = ResourceBundleManager.getInstance().mergeListWithGlobal(
            List.of(ResourceBundle.getBundle("i18n/Controls"),
                    ResourceBundle.getBundle("i18n/Popups")
            ));

    @Inject
    public BendControl() {
        bendControlComponent = DaggerBendControlComponent
                .builder()
                .applicationInstance(this)
                .resourceBundle(mainResources)
                .build();
    }

    @Override
    public void startMvvmfx(Stage stage) {
        // Set before the window is built so that getMainStage() already returns it while the main
        // view loads.
        mainStage = stage;

        showMainStage(stage);
        // Each load result is dropped; only the loading itself happens here, after the main window
        // is shown.
        preloadAlerts();

        notifyPreloader(new Preloader.ProgressNotification(100));
    }

    private void showMainStage(Stage stage) {
        stage.setOnCloseRequest(onApplicationClosing::publish);
        stage.getIcons().add(new Image("/images/icon.png"));
        stage.setFullScreenExitHint("");
        stage.setFullScreen(true);
        stage.setScene(createScene());
        stage.setTitle(APPLICATION_NAME);
        stage.show();
    }

    private Scene createScene() {
        var scene = new Scene(loadMainView());
        scene.getStylesheets().add(original);
        return scene;
    }

    private Parent loadMainView() {
        return FluentViewLoader
                .fxmlView(MainView.class)
                .resourceBundle(mainResources)
                .load()
                .getView();
    }

    public void close() {
        // As the window's own close: the close request reaches the closing subscribers, then closes the stage.
        mainStage.fireEvent(new WindowEvent(mainStage, WindowEvent.WINDOW_CLOSE_REQUEST));
    }

    /**
     * Uses only the Popups bundle, not the merged one given to the main view and the component.
     */
    private void preloadAlerts() {
        var resources = ResourceBundle.getBundle("i18n/Popups");

        FluentViewLoader.fxmlView(DwellTimerView.class).resourceBundle(resources).load();
        FluentViewLoader.javaView(IdleHydraulicShutdownView.class).resourceBundle(resources).load();
        FluentViewLoader.fxmlView(MachineLogView.class).resourceBundle(resources).load();
        FluentViewLoader.fxmlView(InfoView.class).resourceBundle(resources).load();
        FluentViewLoader.javaView(BackgaugePopupsView.class).resourceBundle(resources).load();
        FluentViewLoader.javaView(ConnectionProblemView.class).resourceBundle(resources).load();
    }

    @Override
    protected Provider<Object> resolveMvvmfxElement(Class<?> target) {
        // Map.get gives null for a class with no entry in the component's map.
        return bendControlComponent.mvvmfx().get(target);
    }

    public Event<WindowEvent> onApplicationClosing() {
        return onApplicationClosing;
    }

    public Stage getMainStage() {
        return mainStage;
    }
}
