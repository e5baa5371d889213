/*
 * Binds the controls of a rotate and scale transformation panel to TransformationViewModel and
 * turns the view model's popup notifications into PopupManager calls. mvvmfx injects the view
 * model and resource bundle and FXML fills the control fields before initialize runs. initialize
 * first wires the bindings and then subscribes to "show-popup" and "hide-popup". The two button
 * handlers only forward to the view model. The popup shown on "show-popup" is kept in currentPopup
 * so that a later "hide-popup" can close it.
 */
package com.brivotia.cnc.machines.firecontrol.view.transform;

import com.brivotia.cnc.core.ui.controls.NumericTextField;
import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.core.ui.popup.BlurPopupBuilder;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.machines.firecontrol.viewmodel.transform.TransformationViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.util.converter.NumberStringConverter;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

public class TransformationView implements FxmlView<TransformationViewModel> {

    @InjectViewModel
    private TransformationViewModel viewModel;

    @InjectResourceBundle
    private ResourceBundle resources;

    @FXML
    private Button buttonRotate,
            buttonScale;

    @FXML
    private MigPane panelTransformation,
            panelTransformationContent;

    @FXML
    private NumericTextField textFieldRotationAngle, textFieldScaleFactor;

    @FXML
    private Toggle toggleSwitchVisibility;

    private final PopupManager popupManager;

    /**
     * Handle of the last popup shown; it stays null until the first "show-popup" arrives, which is
     * why hidePopup checks it.
     */
    private Popup currentPopup;

    @Inject
    public TransformationView(PopupManager popupManager) {
        this.popupManager = popupManager;
    }

    @FXML
    private void initialize() {
        initBindings();
        initNotifications();
    }

    private void initBindings() {
        panelTransformation.disableProperty().bind(viewModel.transformationAllowedProperty().not());

        // Two-way: flipping the toggle opens or closes the panel in the view model, and a change
        // in the view model moves the toggle; the content's visibility then follows the same
        // property.
        toggleSwitchVisibility.selectedProperty().bindBidirectional(
                viewModel.panelOpenedProperty()
        );
        panelTransformationContent.visibleProperty().bind(viewModel.panelOpenedProperty());

        // Each button is enabled only while the view model reports its value as valid.
        buttonRotate.disableProperty().bind(viewModel.rotationAngleValidProperty().not());
        buttonScale.disableProperty().bind(viewModel.scaleFactorValidProperty().not());

        // Since the bindBidirectional method of StringProperty does not support binding to a field of
        // type number, we need a number-string converter
        textFieldRotationAngle
                .textProperty()
                .bindBidirectional(viewModel.rotationAngleProperty(), new NumberStringConverter());
        textFieldScaleFactor
                .textProperty()
                .bindBidirectional(viewModel.scaleFactorProperty(), new NumberStringConverter());
    }

    private void initNotifications() {
        viewModel.subscribe("show-popup", (e, a) -> showPopup());
        viewModel.subscribe("hide-popup", (e, a) -> hidePopup());
    }

    private void showPopup() {
        // The message text is read from the injected bundle under the key
        // "Popup.Message.GeneratingProgram".
        currentPopup = popupManager.showPopup(
                new BlurPopupBuilder()
                .withMessage(resources.getString("Popup.Message.GeneratingProgram"))
                .build()
        );
    }

    private void hidePopup() {
        if (currentPopup != null) {
            currentPopup.close();
        }
    }

    @FXML
    private void generateRotatedProgram() {
        viewModel.generateRotatedProgram();
    }

    @FXML
    private void generateScaledProgram() {
        viewModel.generateScaledProgram();
    }
}
