/*
 * A digital readout panel that shows work and machine X, Y and Z positions, lets the user set or
 * zero each work axis, and picks the active G54 to G59 coordinate system. initialize runs three
 * steps in order: component setup (tabs, combo box items and cells, per-axis wiring), then one-way
 * bindings from DroViewModel to the fields and the combo box together with per-system pseudo
 * classes, then keyboard shortcuts. User input is not written into the bound display values. It
 * goes to setAxisValue, zeroAllAxes or selectCoordinateSystem on the view model, and the new
 * values come back through the bindings.
 */
package com.brivotia.cnc.cutcontrol.view.right;

import com.brivotia.cnc.cutcontrol.viewmodel.right.DroViewModel;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.ui.controls.DecimalTextField;
import com.brivotia.cnc.ui.util.CommonPseudoClasses;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TabPane;
import javafx.scene.control.cell.ComboBoxListCell;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;

import javax.inject.Inject;

public class DroView implements FxmlView<DroViewModel> {

    @InjectViewModel
    DroViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    TabPane tabPane;

    @FXML
    DecimalTextField tfWorkX;
    @FXML
    DecimalTextField tfWorkY;
    @FXML
    DecimalTextField tfWorkZ;

    @FXML
    HBox hboxAxisX;
    @FXML
    HBox hboxAxisY;
    @FXML
    HBox hboxAxisZ;

    @FXML
    Button buttonSetX;
    @FXML
    Button buttonSetY;
    @FXML
    Button buttonSetZ;

    @FXML
    DecimalTextField tfMachineX;
    @FXML
    DecimalTextField tfMachineY;
    @FXML
    DecimalTextField tfMachineZ;

    @FXML
    ComboBox<GrblCoordinateSystem> comboBoxCoordinateSystems;

    /**
     * Alt+X, Alt+Y and Alt+Z each zero one work axis, and Alt+W zeroes all axes through the view
     * model.
     */
    final KeyCombination zeroXKeyCombination = new KeyCodeCombination(KeyCode.X, KeyCombination.ALT_DOWN);
    final KeyCombination zeroYKeyCombination = new KeyCodeCombination(KeyCode.Y, KeyCombination.ALT_DOWN);
    final KeyCombination zeroZKeyCombination = new KeyCodeCombination(KeyCode.Z, KeyCombination.ALT_DOWN);

    final KeyCombination zeroAllKeyCombination = new KeyCodeCombination(KeyCode.W, KeyCombination.ALT_DOWN);


    /**
     * CSS hooks that let the combo box and its list cells be styled per coordinate system. For a
     * non-null value exactly one of the six is on.
     */
    private static final PseudoClass g54 = PseudoClass.getPseudoClass("g54");
    private static final PseudoClass g55 = PseudoClass.getPseudoClass("g55");
    private static final PseudoClass g56 = PseudoClass.getPseudoClass("g56");
    private static final PseudoClass g57 = PseudoClass.getPseudoClass("g57");
    private static final PseudoClass g58 = PseudoClass.getPseudoClass("g58");
    private static final PseudoClass g59 = PseudoClass.getPseudoClass("g59");

    @Inject
    public DroView() {
    }

    @FXML
    public void initialize() {
        // initComponents runs first so the combo box already has its items and cell factory when
        // its value is bound and styled.
        initComponents();
        initBindings();
        initListeners();
    }

    private void initComponents() {
        // select the last tab in the pane by default
        tabPane.getSelectionModel().selectLast();
        comboBoxCoordinateSystems.setCellFactory(listView -> new CoordinateSystemListCell());
        // Every GrblCoordinateSystem constant is offered, in declaration order.
        comboBoxCoordinateSystems.getItems().addAll(GrblCoordinateSystem.values());
        setUpAxis(Axis.X, tfWorkX, hboxAxisX, buttonSetX);
        setUpAxis(Axis.Y, tfWorkY, hboxAxisY, buttonSetY);
        setUpAxis(Axis.Z, tfWorkZ, hboxAxisZ, buttonSetZ);

    }

    private void initBindings() {
        tfWorkX.valueProperty().bind(viewModel.workPositionXProperty());
        tfWorkY.valueProperty().bind(viewModel.workPositionYProperty());
        tfWorkZ.valueProperty().bind(viewModel.workPositionZProperty());
        tfMachineX.valueProperty().bind(viewModel.machinePositionXProperty());
        tfMachineY.valueProperty().bind(viewModel.machinePositionYProperty());
        tfMachineZ.valueProperty().bind(viewModel.machinePositionZProperty());
        // The combo box value is bound one way from the view model, and writing to a bound JavaFX
        // property fails. Picking an entry therefore goes through the mouse filter in
        // CoordinateSystemListCell, and the resulting value arrives back through this binding. The
        // box is disabled while an operation is executing.
        comboBoxCoordinateSystems.valueProperty().bind(viewModel.coordinateSystemProperty());
        comboBoxCoordinateSystems.disableProperty().bind(viewModel.operationExecutingProperty());

        // EasyBind.subscribe calls the lambda once with the current value and again on every
        // change. A null value clears all six pseudo classes.
        EasyBind.subscribe(comboBoxCoordinateSystems.valueProperty(), val -> {
            comboBoxCoordinateSystems.pseudoClassStateChanged(g54, val == GrblCoordinateSystem.G54);
            comboBoxCoordinateSystems.pseudoClassStateChanged(g55, val == GrblCoordinateSystem.G55);
            comboBoxCoordinateSystems.pseudoClassStateChanged(g56, val == GrblCoordinateSystem.G56);
            comboBoxCoordinateSystems.pseudoClassStateChanged(g57, val == GrblCoordinateSystem.G57);
            comboBoxCoordinateSystems.pseudoClassStateChanged(g58, val == GrblCoordinateSystem.G58);
            comboBoxCoordinateSystems.pseudoClassStateChanged(g59, val == GrblCoordinateSystem.G59);
        });
    }

    private void initListeners() {
        initShortcuts();
    }

    private void initShortcuts() {
        // The key handler is registered on the scene rather than on a control, so the shortcuts
        // fire wherever focus is within that scene. It is added when the tab pane is placed into a
        // scene.
        tabPane.sceneProperty().addListener((observable, oldScene, newScene) -> {
            newScene.addEventHandler(KeyEvent.KEY_PRESSED, (event) -> {
                // The checks are separate ifs, but each combination needs a different key code, so
                // at most one matches any single key event.
                if (zeroXKeyCombination.match(event)) {
                    viewModel.setAxisValue(Axis.X, 0d);
                }
                if (zeroYKeyCombination.match(event)) {
                    viewModel.setAxisValue(Axis.Y, 0d);
                }
                if (zeroZKeyCombination.match(event)) {
                    viewModel.setAxisValue(Axis.Z, 0d);
                }

                if (zeroAllKeyCombination.match(event)) {
                    viewModel.zeroAllAxes();
                }

            });
        });
    }

    private void setUpAxis(Axis axis, DecimalTextField textField, HBox axisHBox, Button setButton) {
        // Whenever a text field is focused, the hbox of its axis gets the selected pseudo class.
        EasyBind.subscribe(textField.focusedProperty(), enabled -> axisHBox.pseudoClassStateChanged(CommonPseudoClasses.SELECTED, enabled));

        // Depending on focus, set the button text to either set or zero
        Label buttonText = (Label) setButton.getGraphic();
        // The button's graphic must be a Label or the cast fails. Its text reads Set while the
        // field has focus and Zero otherwise, matching the action below.
        buttonText.textProperty().bind(Bindings.when(textField.focusedProperty()).then(resources.getString("DroView.Button.Set")).otherwise(resources.getString("DroView.Button.Zero")));

        // Depending on text field focus, pressing the button either fires an action on the text field or sets the coordinate to 0
        setButton.setOnAction(e -> {
            // Focus is checked at click time. A focused field gets an ActionEvent so its own
            // action handling runs; otherwise the axis is set to zero through the view model.
            if (textField.isFocused()) {
                textField.fireEvent(new ActionEvent());
            } else {
                viewModel.setAxisValue(axis, 0d);
            }
        });

        // Set value in text field actively sets the axis value:
        textField.setValueListener(value -> viewModel.setAxisValue(axis, value));
    }

    /**
     * A list cell that selects a coordinate system on mouse press and consumes the press, so the
     * combo box does not treat it as a normal selection that would write to its bound value.
     */
    private class CoordinateSystemListCell extends ComboBoxListCell<GrblCoordinateSystem> {
        public CoordinateSystemListCell() {
            addEventFilter(MouseEvent.MOUSE_PRESSED, e -> {
                // Empty cells have no item, so for them the press is only swallowed.
                if (getItem() != null) {
                    viewModel.selectCoordinateSystem(getItem());
                }
                e.consume();
            });
        }

        @Override
        public void updateItem(GrblCoordinateSystem item, boolean empty) {
            // The pseudo classes are set before super.updateItem fills in the cell's content, so
            // each row can be styled like the combo box for the same system.
            if (!empty && item != null) {
                pseudoClassStateChanged(g54, item == GrblCoordinateSystem.G54);
                pseudoClassStateChanged(g55, item == GrblCoordinateSystem.G55);
                pseudoClassStateChanged(g56, item == GrblCoordinateSystem.G56);
                pseudoClassStateChanged(g57, item == GrblCoordinateSystem.G57);
                pseudoClassStateChanged(g58, item == GrblCoordinateSystem.G58);
                pseudoClassStateChanged(g59, item == GrblCoordinateSystem.G59);
            }
            super.updateItem(item, empty);
        }
    }
}
