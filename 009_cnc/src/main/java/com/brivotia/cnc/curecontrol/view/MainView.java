/*
 * FXML view that ties the on-screen input manager to stored settings and moves focus to the
 * content pane on any click in its scene. About one second after start it shows a safety notice
 * popup, which stays until the user confirms it.
 */
package com.brivotia.cnc.curecontrol.view;

import com.brivotia.cnc.curecontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.curecontrol.util.FxUtil;
import com.brivotia.cnc.curecontrol.viewmodel.MainViewModel;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

/**
 * Main view of the application.
 */
public class MainView implements FxmlView<MainViewModel> {
    @FXML
    VBox mainPanel;

    @FXML
    Pane panelStartupWarningSafety;
    @FXML
    Pane panelContent;

    private final VirtualInputManager virtualInputManager;
    private final LocalSettingsModel localSettingsModel;
    private final PopupManager popupManager;

    /**
     * Open safety popup, or null before it is shown and after it has been dismissed.
     */
    private Popup popup;

    /**
     * Constructs a MainView using given model and services.
     */
    @Inject
    public MainView(VirtualInputManager virtualInputManager,
                    LocalSettingsModel localSettingsModel,
                    PopupManager popupManager) {
        this.virtualInputManager = virtualInputManager;
        this.localSettingsModel = localSettingsModel;
        this.popupManager = popupManager;
    }

    /**
     * Sets up listeners and settings, then shows the safety warning popup after a delay.
     */
    public void initialize() {
        initListeners();
        initSettings();

        // Runs after a one-second delay and then on the FX thread; if proceedUnderstand runs
        // first, popup is still null and nothing is closed.
        FxUtil.runDelayedFx(this::showStartupWarningSafetyPopup, 1000);
    }

    private void initSettings() {
        // One-way bind: the input manager's mode follows the setting and cannot be set directly
        // while bound.
        virtualInputManager.operatingModeProperty().bind(localSettingsModel.virtualInputModeProperty());
    }

    private void initListeners() {
        EasyBind.subscribe(panelContent.sceneProperty(), scene -> {
            if (scene != null) {
                // A click anywhere in the scene pulls focus to the content pane, taking it away
                // from text fields.
                scene.setOnMouseClicked(e -> {
                    panelContent.requestFocus();
                });
            }
        });

        mainPanel.sceneProperty().addListener((observable, oldScene, newScene) -> {
            // Registers each new scene with the input manager; newScene may be null when the panel
            // is removed.
            virtualInputManager.includeScene(newScene);
        });
    }

    private void showStartupWarningSafetyPopup() {
        popup = new CustomPopup(panelStartupWarningSafety);
        popupManager.showPopup(popup);
    }

    public void proceedUnderstand(ActionEvent actionEvent) {
        if (popup != null) {
            popup.close();
            popup = null;
        }
    }
}
