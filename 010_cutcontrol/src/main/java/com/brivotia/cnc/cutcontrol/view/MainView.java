/*
 * JavaFX view for MainViewModel under mvvmFX: its content grid is disabled whenever the view
 * model's main-panel-enabled flag is false, background clicks pull focus to that grid, and each
 * new scene of the main panel is handed to the VirtualInputManager. initialize runs after the FXML
 * fields and the view model are injected.
 */
package com.brivotia.cnc.cutcontrol.view;

import com.brivotia.cnc.cutcontrol.viewmodel.MainViewModel;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

public class MainView implements FxmlView<MainViewModel> {

    @InjectViewModel
    MainViewModel viewModel;

    @FXML
    VBox mainPanel;
    @FXML
    GridPane panelContent;

    private final VirtualInputManager virtualInputManager;

    @Inject
    public MainView(VirtualInputManager virtualInputManager) {
        this.virtualInputManager = virtualInputManager;
    }

    public void initialize() {
        initBindings();
        initListeners();
    }

    private void initBindings() {
        // Bound one way, so the grid's disable state can no longer be set directly.
        panelContent.disableProperty().bind(viewModel.mainPanelEnabledProperty().not());
    }

    private void initListeners() {
        // Remove focus from other components when clicked in background
        EasyBind.subscribe(panelContent.sceneProperty(), scene -> {
            if (scene != null) {
                // Replaces any other onMouseClicked handler set on this scene.
                scene.setOnMouseClicked(e -> panelContent.requestFocus());
            }
        });

        // Update Virtual Input Manager when scene is set
        mainPanel.sceneProperty().addListener((observable, oldScene, newScene) -> virtualInputManager.includeScene(newScene));
    }

}
