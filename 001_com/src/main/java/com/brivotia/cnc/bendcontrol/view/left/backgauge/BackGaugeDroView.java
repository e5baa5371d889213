/*
 * Shows the backgauge's machine and work positions in the view model's current unit, lets the
 * operator set or zero each work axis, and lets them select and rename coordinate systems.
 * initialize fills and styles the combo box, then initBindings wires view-model properties into
 * the controls and runs setUpAxis once for X and once for Y. Renaming is driven by
 * editingCoordinateSystemName: editCoordinateSystemName switches it on, and when the name field
 * loses focus a non-blank name is stored through the view model and the flag is switched off.
 * CoordinateSystemCell shows names from the view model's map and sends selection clicks to the
 * view model.
 */
package com.brivotia.cnc.bendcontrol.view.left.backgauge;

import com.brivotia.cnc.bendcontrol.controls.DecimalTextField;
import com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeDroViewModel;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.ComboBoxListCell;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;

import javax.inject.Inject;

public class BackGaugeDroView implements FxmlView<BackGaugeDroViewModel> {
    @InjectViewModel
    BackGaugeDroViewModel viewModel;
    @InjectResourceBundle
    ResourceBundle resources;

    @FXML Tab tabMachine;
    @FXML HBox workCoordinateTabOverlay;
    @FXML HBox panelWorkCoordinateDisableOverlay;
    @FXML Button buttonEditCoordinateName;
    @FXML HBox hboxEditCoordinateSystemName;
    @FXML TextField tfEditCoordinateSystemName;
    @FXML ComboBox<GrblCoordinateSystem> comboBoxCoordinateSystem;
    @FXML TabPane tabPane;
    @FXML DecimalTextField tfMachineX, tfMachineY;
    @FXML HBox hboxAxisWorkX, hboxAxisWorkY;
    @FXML DecimalTextField tfWorkY, tfWorkX;
    @FXML Button buttonSetX, buttonSetY;


    /**
     * True while the rename box is shown. Every CoordinateSystemCell subscribes to it, so the
     * shown names refresh when a rename ends.
     */
    private final BooleanProperty editingCoordinateSystemName = new SimpleBooleanProperty();

    @Inject
    public BackGaugeDroView() { }

    @FXML
    public void initialize() {
        // Starts on tab 0, which is the only tab on which workCoordinateTabOverlay catches mouse
        // events.
        tabPane.getSelectionModel().select(0);
        comboBoxCoordinateSystem.getItems().addAll(GrblCoordinateSystem.values());
        comboBoxCoordinateSystem.getSelectionModel().select(0);
        // The button cell and all list cells use CoordinateSystemCell, so the closed and the open
        // combo box both show stored names instead of the default item text.
        comboBoxCoordinateSystem.setButtonCell(new CoordinateSystemCell());
        comboBoxCoordinateSystem.setCellFactory(param -> {
            return new CoordinateSystemCell();
        });
        initBindings();
    }

    private void initBindings() {
        panelWorkCoordinateDisableOverlay.visibleProperty().bind(viewModel.actionPreventedProperty());

        // The value is bound one way from the view model. Selection therefore changes only through
        // viewModel.selectCoordinateSystem, which the cells call, and the binding then pushes the
        // new value back into the combo box.
        comboBoxCoordinateSystem.valueProperty().bind(viewModel.coordinateSystemProperty());
        comboBoxCoordinateSystem.disableProperty().bind(viewModel.editingNameAllowed().not());

        // Each field recomputes when either the position or the unit changes. combine converts the
        // position with UnitPosition.toUnit, and map then picks one coordinate. The same pattern
        // is repeated for both work axes and both machine axes.
        tfWorkX.valueProperty().bind(EasyBind.combine(viewModel.workPositionProperty(), viewModel.currentUnitProperty(), UnitPosition::toUnit).map(UnitPosition::getX));
        tfWorkY.valueProperty().bind(EasyBind.combine(viewModel.workPositionProperty(), viewModel.currentUnitProperty(), UnitPosition::toUnit).map(UnitPosition::getY));
        tfMachineX.valueProperty().bind(EasyBind.combine(viewModel.machinePositionProperty(), viewModel.currentUnitProperty(), UnitPosition::toUnit).map(UnitPosition::getX));
        tfMachineY.valueProperty().bind(EasyBind.combine(viewModel.machinePositionProperty(), viewModel.currentUnitProperty(), UnitPosition::toUnit).map(UnitPosition::getY));

        setUpAxis(Axis.X, tfWorkX, hboxAxisWorkX, buttonSetX);
        setUpAxis(Axis.Y, tfWorkY, hboxAxisWorkY, buttonSetY);

        // The overlay is mouse-transparent whenever any tab other than index 0 is selected, so it
        // blocks clicks only on the first tab.
        workCoordinateTabOverlay.mouseTransparentProperty()
                .bind(tabPane.getSelectionModel().selectedIndexProperty().isNotEqualTo(0));

        hboxEditCoordinateSystemName.visibleProperty().bind(editingCoordinateSystemName);
        // The name is committed on focus loss. A blank or whitespace-only name is discarded and
        // the old name stays. Any other name is stored under the combo box's current value and
        // then saved. The rename box hides in both cases.
        tfEditCoordinateSystemName.focusedProperty().addListener(((observable, oldValue, newValue) -> {
            if (!newValue) {
                String newName = tfEditCoordinateSystemName.getText();
                if (!newName.isBlank()) {
                    viewModel.getCoordinateSystemNames().put(comboBoxCoordinateSystem.getValue(), newName);
                    viewModel.saveCoordinateSystemName();
                }
                editingCoordinateSystemName.set(false);
            }
        }));
        // Enter moves focus to the parent, which triggers the focus-loss commit above. Because
        // this is a filter and the event is consumed, the text field's own handlers never see the
        // Enter.
        tfEditCoordinateSystemName.addEventFilter(KeyEvent.KEY_PRESSED, e -> {
            if (e.getCode() == KeyCode.ENTER) {
                tfEditCoordinateSystemName.getParent().requestFocus();
                e.consume();
            }
        });
    }

    /**
     * Wires one axis. While the field has focus, its row gets the SELECTED pseudo-class and the
     * button reads Set; otherwise the button reads Zero.
     */
    private void setUpAxis(Axis axis, DecimalTextField textField, HBox axisHBox, Button setButton) {
        EasyBind.subscribe(textField.focusedProperty(),
                enabled -> axisHBox.pseudoClassStateChanged(BendControlPseudoClasses.SELECTED, enabled));

        // Assumes the button's graphic is a Label; the cast throws if it is not.
        Label buttonText = (Label) setButton.getGraphic();
        buttonText.textProperty().bind(
                Bindings.when(textField.focusedProperty())
                        .then(resources.getString("BackGaugeDroView.Button.Set"))
                        .otherwise(resources.getString("BackGaugeDroView.Button.Zero"))
        );

        // While the field has focus, the button fires an ActionEvent at the field, as pressing
        // Enter in it would. Otherwise it sends 0 for this axis, which zeroes the work coordinate.
        setButton.setOnAction(e -> {
            if (textField.isFocused()) {
                textField.fireEvent(new ActionEvent());
            } else {
                viewModel.setAxisValue(axis, 0);
            }
        });

        // Every value the field reports is forwarded to the view model as the new value for this
        // axis.
        textField.setValueListener(value -> viewModel.setAxisValue(axis, value));
    }

    /**
     * Shows the rename box, focuses it and fills in the current name. For a system without a
     * stored name, that is the localized SelectToRename text.
     */
    @FXML
    public void editCoordinateSystemName() {
        editingCoordinateSystemName.set(true);
        tfEditCoordinateSystemName.requestFocus();
        tfEditCoordinateSystemName.setText(getCoordinateSystemName(comboBoxCoordinateSystem.getValue()));
    }

    /**
     * The mouse-press filter consumes every press, so the combo box's own selection handling never
     * runs. A cell holding an item asks the view model to select it instead, and presses on empty
     * cells are swallowed as well.
     */
    private class CoordinateSystemCell extends ComboBoxListCell<GrblCoordinateSystem> {
        public CoordinateSystemCell() {
            addEventFilter(MouseEvent.MOUSE_PRESSED, e -> {
                if (getItem() != null) {
                    viewModel.selectCoordinateSystem(getItem());
                }
                e.consume();
            });
            // Re-renders the cell whenever rename mode toggles, so a newly committed name appears
            // without rebuilding the list.
            EasyBind.subscribe(editingCoordinateSystemName, editing -> updateItem(getItem(), isEmpty()));
        }

        @Override
        public void updateItem(GrblCoordinateSystem item, boolean empty) {
            super.updateItem(item, empty);
            // Null or empty cells show an empty string rather than stale text from a reused cell.
            if (item == null || empty) {
                setText("");
            } else {
                setText(getCoordinateSystemName(item));
            }
        }
    }

    /**
     * Looks up the stored name and falls back to the localized SelectToRename prompt when the
     * system has no entry.
     */
    private String getCoordinateSystemName(GrblCoordinateSystem coordinateSystem) {
        return viewModel.getCoordinateSystemNames().getOrDefault(
                coordinateSystem,
                resources.getString("BackGaugeDroView.Label.SelectToRename")
        );
    }


}
