/*
 * Drives the Thc panel from ThcViewModel. initBindings runs from the FXML initialize hook and
 * binds panel availability, the on/off toggle, four status lamps and the voltage, speed and
 * tolerance readouts. The increase and decrease handlers pass straight through to the view model.
 * The settings and test buttons do not touch the view model; they publish string messages on the
 * injected NotificationCenter for whatever subscribes to them.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.ThcViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

public class ThcView implements FxmlView<ThcViewModel> {

    private final NotificationCenter notificationCenter;

    @FXML
    private MigPane panelThc;
    @FXML
    private MigPane panelThcContent;
    @FXML
    private Button buttonSettings;
    @FXML
    private Button buttonTest;
    @FXML
    private Toggle toggleSwitchThc;
    @FXML
    private Circle circleActive;
    @FXML
    private Circle circleDown;
    @FXML
    private Circle circleOk;
    @FXML
    private Circle circleUp;
    @FXML
    private Label labelLiveVoltage;
    @FXML
    private Label labelNominalVoltage;
    @FXML
    private Label labelProgramSpeed;
    @FXML
    private Label labelTolerance;
    @FXML
    private Label labelTorchSpeed;
    @FXML
    private Label labelTorchSpeedCutoff;
    @FXML
    private Label labelSmart;
    @FXML
    private MigPane panelNominalVoltageButtons;
    @FXML
    private ResourceBundle resources;

    @InjectViewModel
    private ThcViewModel viewModel;

    @Inject
    public ThcView(NotificationCenter notificationCenter) {

        this.notificationCenter = notificationCenter;
    }

    @FXML
    private void initialize() {

        initBindings();
    }

    private void initBindings() {

        // There are two levels of gating. When Thc is not allowed, the whole panel is disabled and
        // its content hidden. When it is allowed but switched off, the content stays visible but
        // disabled.
        panelThc.disableProperty().bind(viewModel.thcAllowedProperty().not());
        panelThcContent.visibleProperty().bind(viewModel.thcAllowedProperty());
        panelThcContent.disableProperty().bind(viewModel.thcEnabledProperty().not());
        // The binding runs both ways, so the toggle both shows and writes the enabled flag, and
        // that flag in turn drives the content's disabled state.
        toggleSwitchThc.selectedProperty().bindBidirectional(viewModel.thcEnabledProperty());
        // Settings and test share one permission flag that is separate from whether Thc is
        // enabled.
        buttonSettings.disableProperty().bind(viewModel.actionsAllowedProperty().not());
        buttonTest.disableProperty().bind(viewModel.actionsAllowedProperty().not());

        // Each lamp is orange while its flag is true and grey while it is false.
        EasyBind.subscribe(viewModel.activeProperty(), value -> circleActive.setFill(value ? Color.ORANGE : Color.GREY));
        EasyBind.subscribe(viewModel.okProperty(), value -> circleOk.setFill(value ? Color.ORANGE : Color.GREY));
        EasyBind.subscribe(viewModel.upProperty(), value -> circleUp.setFill(value ? Color.ORANGE : Color.GREY));
        EasyBind.subscribe(viewModel.downProperty(), value -> circleDown.setFill(value ? Color.ORANGE : Color.GREY));

        // One localized format string is reused for every decimal readout, so changing how numbers
        // are displayed is a resource edit. Program speed is the only readout shown with plain
        // asString.
        String doubleFormat = resources.getString("TorchHeightControlView.DoubleFormat");
        labelLiveVoltage.textProperty().bind(viewModel.liveVoltageProperty().asString(doubleFormat));
        // While smart nominal voltage is on, the label shows a fixed localized text in place of
        // the number, even if the nominal voltage value keeps changing.
        labelNominalVoltage.textProperty().bind(Bindings
                .when(viewModel.smartNominalVoltageProperty())
                .then(resources.getString("TorchHeightControlView.Label.SmartVoltage"))
                .otherwise(viewModel.nominalVoltageProperty().asString(doubleFormat)));
        labelProgramSpeed.textProperty().bind(viewModel.programSpeedProperty().asString());
        labelTolerance.textProperty().bind(viewModel.toleranceProperty().asString(doubleFormat));
        labelTorchSpeed.textProperty().bind(viewModel.torchSpeedProperty().asString(doubleFormat));
        labelTorchSpeedCutoff.textProperty().bind(viewModel.torchSpeedCutoffProperty().asString(doubleFormat));

        labelSmart.visibleProperty().bind(viewModel.smartProperty());
        // The manual nominal-voltage buttons are shown only when both smart flags are false. If
        // either one is true, the buttons are hidden.
        panelNominalVoltageButtons.visibleProperty().bind(viewModel.smartNominalVoltageProperty().or(viewModel.smartProperty()).not());
    }

    @FXML
    private void decreaseNominalVoltage() {

        // Forwards the click unchanged. This view applies no step size or bound of its own.
        viewModel.decreaseNominalVoltage();
    }

    @FXML
    private void decreaseTorchSpeedCutoff() {

        viewModel.decreaseTorchSpeedCutoff();
    }

    @FXML
    private void increaseNominalVoltage() {

        viewModel.increaseNominalVoltage();
    }

    @FXML
    private void increaseTorchSpeedCutoff() {

        viewModel.increaseTorchSpeedCutoff();
    }

    @FXML
    private void showSettings() {

        // Publishes a message with no payload. This view does not open the settings itself.
        notificationCenter.publish("show-thc-settings");
    }

    @FXML
    private void test() {

        // Works like showSettings but with its own message key. Both keys must match the
        // subscribers' strings exactly, because nothing checks them at compile time.
        notificationCenter.publish("show-thc-health-check-wizard");
    }
}
