/*
 * Wires the main JavaFX screen to MainViewModel and to app-wide notifications. initialize binds
 * the disabled states, preloads the popup views and waits for the panel to join a scene; only then
 * are the scene-wide key and mouse filters, the window hooks and the focus observer installed,
 * since they all read the main scene from FxUtils. While the view model reports jogging, mouse
 * input is blocked on every clickable control except those listed in allowedButtons. Clicks are
 * broadcast as "scene-clicked" with the nearest id, and window closing and showing go to the view
 * model and a notification.
 */
package com.brivotia.cnc.machines.firecontrol.view;

import com.brivotia.cnc.core.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.machines.firecontrol.view.popup.AboutView;
import com.brivotia.cnc.machines.firecontrol.view.popup.AlarmView;
import com.brivotia.cnc.machines.firecontrol.view.popup.ApplicationUpdateView;
import com.brivotia.cnc.machines.firecontrol.view.popup.BulletinView;
import com.brivotia.cnc.machines.firecontrol.view.popup.ConnectionTroubleshootingView;
import com.brivotia.cnc.machines.firecontrol.view.popup.CrashReportView;
import com.brivotia.cnc.machines.firecontrol.view.popup.FirmwarePostCompatibilityView;
import com.brivotia.cnc.machines.firecontrol.view.popup.FirmwareUpdateView;
import com.brivotia.cnc.machines.firecontrol.view.popup.InstallThcDriverView;
import com.brivotia.cnc.machines.firecontrol.view.popup.MachineConfigurationView;
import com.brivotia.cnc.machines.firecontrol.view.popup.ManualTorchFailedView;
import com.brivotia.cnc.machines.firecontrol.view.popup.RunFromLineView;
import com.brivotia.cnc.machines.firecontrol.view.popup.RunFromLoopView;
import com.brivotia.cnc.machines.firecontrol.view.popup.ThcErrorView;
import com.brivotia.cnc.machines.firecontrol.view.popup.ThcHealthCheckWizardView;
import com.brivotia.cnc.machines.firecontrol.view.popup.ThcSettingsView;
import com.brivotia.cnc.machines.firecontrol.viewmodel.MainViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FluentViewLoader;
import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

import javax.inject.Inject;

import org.controlsfx.control.ToggleSwitch;
import org.tbee.javafx.scene.layout.MigPane;

public class MainView implements FxmlView<MainViewModel> {

    /**
     * Matched against node ids; clickable controls whose id is not listed are blocked while
     * jogging.
     */
    private static final List<String> allowedButtons = Arrays.asList("buttonStop",
            "jogNegativeX", "jogPositiveX",
            "jogNegativeY", "jogPositiveY",
            "jogNegativeZ", "jogPositiveZ");

    @InjectViewModel
    private MainViewModel viewModel;

    @FXML
    private MigPane mainPanel, panelFireControl;
    @FXML
    private Button buttonMachineConfiguration;
    @FXML
    private ResourceBundle resources;

    private final FxUtils fxUtils;
    private final NotificationCenter notificationCenter;
    private final VirtualInputManager virtualInputManager;
    /**
     * One shared handler instance, so removeEventFilter can remove exactly the filter added
     * earlier; a fresh lambda per call would never be removed.
     */
    private final EventHandler<MouseEvent> preventClickingFilter = Event::consume;

    @Inject
    public MainView(FxUtils fxUtils,
                    NotificationCenter notificationCenter,
                    VirtualInputManager virtualInputManager) {
        this.fxUtils = fxUtils;
        this.notificationCenter = notificationCenter;
        this.virtualInputManager = virtualInputManager;
    }

    @FXML
    protected void initialize() {
        // Needs both the FXML fields and the injected view model, which are in place by the time
        // initialize runs.
        panelFireControl.disableProperty().bind(viewModel.uiDisabledProperty());
        buttonMachineConfiguration.disableProperty().bind(viewModel.machineSettingsAvailableProperty().not());

        mainPanel.sceneProperty().addListener((observed, oldValue, newValue) -> {
            // Fires on every scene change; setMainScene must come before the configure calls,
            // which all read the scene back from FxUtils.
            virtualInputManager.includeScene(newValue);
            fxUtils.setMainScene(newValue);
            fxUtils.setResources(resources);
            configureKeyEventFilter();
            configureMouseEventFilter();
            configureWindowListener();
            configureObserver();
        });

        // Called with the current jogging value at once and on each change; true adds the blocking
        // filters across the whole panel tree, false removes them.
        EasyBind.subscribe(viewModel.isJoggingProperty(), jogging -> changeClickingState(mainPanel, jogging));

        preloadAlerts();
    }

    private void configureKeyEventFilter() {
        fxUtils.getMainScene().addEventFilter(KeyEvent.ANY, event -> {
            // While the scene is blurred, every key event is consumed in the filter stage before
            // any node's handlers see it.
            if (fxUtils.isBlurredScene()) {
                event.consume();
            }
        });
    }

    private void configureMouseEventFilter() {
        fxUtils.getMainScene().addEventFilter(MouseEvent.ANY, event -> {
            if (fxUtils.isBlurredScene()) {
                event.consume();
            } else if (event.getEventType() == MouseEvent.MOUSE_CLICKED && (event.getTarget() instanceof Node)) {
                // A click on a control's text or graphic counts as a click on the control: the
                // first node up from the target that has an id.
                Node node = (Node) event.getTarget();
                // Stops at the root, so when no ancestor has an id the published id is empty.
                // Example: a click on the text inside the button with id buttonStop publishes
                // "buttonStop".
                while (node.getId() == null && node.getParent() != null) {
                    node = node.getParent();
                }
                String id = node.getId();
                notificationCenter.publish("scene-clicked", id == null ? "" : id);
            }
        });
    }

    private void configureWindowListener() {
        fxUtils.getMainScene().windowProperty().addListener((observed, oldValue, newValue) -> {
            // setOnCloseRequest replaces any earlier handler, so closing the window is routed to
            // the view model.
            newValue.setOnCloseRequest(event -> viewModel.requestCloseApplication());
            // Published each time the window is shown.
            newValue.setOnShown(event -> notificationCenter.publish("main-window-created"));
        });
    }

    private void configureObserver() {
        NotificationObserver observer = (name, payload) -> {
            // The name check mirrors the subscription below, which already limits the observer to
            // this one message.
            if ("request-main-focus".equals(name)) {
                mainPanel.requestFocus();
            }
        };

        notificationCenter.subscribe("request-main-focus", observer);
    }

    // Loads the popup views ahead of their first use.
    private void preloadAlerts() {
        // All loads share one try block, so an exception in one popup skips every later one in the
        // list; it is printed and initialize continues.
        try {
            FluentViewLoader.fxmlView(BulletinView.class).resourceBundle(resources).load();
            FluentViewLoader.fxmlView(CrashReportView.class).resourceBundle(resources).load();
            FluentViewLoader.fxmlView(ThcHealthCheckWizardView.class).resourceBundle(resources).load();
            FluentViewLoader.fxmlView(ThcSettingsView.class).resourceBundle(resources).load();
            FluentViewLoader.fxmlView(ManualTorchFailedView.class).resourceBundle(resources).load();
            FluentViewLoader.fxmlView(MachineConfigurationView.class).resourceBundle(resources).load();
            FluentViewLoader.javaView(ApplicationUpdateView.class).resourceBundle(resources).load();
            FluentViewLoader.javaView(AlarmView.class).resourceBundle(resources).load();
            FluentViewLoader.javaView(AboutView.class).resourceBundle(resources).load();
            FluentViewLoader.javaView(InstallThcDriverView.class).resourceBundle(resources).load();
            FluentViewLoader.javaView(FirmwarePostCompatibilityView.class).resourceBundle(resources).load();
            FluentViewLoader.javaView(ConnectionTroubleshootingView.class).resourceBundle(resources).load();
            FluentViewLoader.javaView(RunFromLineView.class).resourceBundle(resources).load();
            FluentViewLoader.javaView(RunFromLoopView.class).resourceBundle(resources).load();
            FluentViewLoader.javaView(FirmwareUpdateView.class).resourceBundle(resources).load();
            FluentViewLoader.javaView(ThcErrorView.class).resourceBundle(resources).load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @FXML
    private void openMachineConfiguration() {
        // Only a notification is sent; the binding in initialize disables the button when machine
        // settings are unavailable.
        notificationCenter.publish("show-machine-configuration");
    }

    private void changeClickingState(Parent parent, boolean disableClicking) {
        // getChildrenUnmodifiable includes the children of controls, and recursion continues into
        // clickable nodes too, so nested controls are reached; only nodes present at the time of
        // the change are affected.
        for (Node node : parent.getChildrenUnmodifiable()) {
            if (isClickable(node) && !isAllowedButton(node)) {
                changeClickingStateOfChild(node, disableClicking);
            }
            if (node instanceof Parent) {
                changeClickingState((Parent) node, disableClicking);
            }
        }
    }

    private void changeClickingStateOfChild(Node node, boolean disableClicking) {
        if (disableClicking) {
            // A filter on MouseEvent.ANY consumes every mouse event aimed at the node or its
            // children before their handlers run.
            node.addEventFilter(MouseEvent.ANY, preventClickingFilter);
        } else {
            node.removeEventFilter(MouseEvent.ANY, preventClickingFilter);
        }
    }

    private boolean isClickable(Node node) {
        // Only these control types are treated as clickable; other nodes, such as labels, keep
        // receiving mouse events while jogging.
        return node instanceof ButtonBase
                || node instanceof ComboBoxBase
                || node instanceof TableView
                || node instanceof TextField
                || node instanceof ToggleSwitch;
    }

    private boolean isAllowedButton(Node node) {
        // A node without an id passes null, which never matches the list.
        return allowedButtons.contains(node.getId());
    }

}
