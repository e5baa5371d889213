/*
 * Shows the spindle speed, feed rate, chip load and flute count from ToolStatusViewModel, with the
 * unit labels switching between inch and metric text from the resource bundle. After FXML
 * injection, initialize first fills and styles the flute combo box, and only then binds the labels
 * one way and links the flute selection both ways with the view model's count. The list must be in
 * place before the bindings run, because the flute subscription selects by index into that list as
 * soon as it is registered.
 */
package com.brivotia.cnc.cutcontrol.view.right;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.cutcontrol.viewmodel.right.ToolStatusViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.List;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;

import javax.inject.Inject;

public class ToolStatusView implements FxmlView<ToolStatusViewModel> {
    @InjectViewModel
    ToolStatusViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    Label labelSpindleSpeed;

    @FXML
    Label labelFeedRate;

    @FXML
    Label labelFeedUnit;

    @FXML
    Label labelChipLoad;

    @FXML
    Label labelChipLoadUnit;

    @FXML
    ComboBox<Integer> comboBoxNumberOfFlutes;

    private static final int MIN_NUMBER_OF_FLUTES = 1;
    private static final int MAX_NUMBER_OF_FLUTES = 5;

    /**
     * Holds the counts 1 to 5 in ascending order, so a count n sits at index n - 1; this list has
     * exactly five entries whatever MAX_NUMBER_OF_FLUTES says, so the two must be changed
     * together.
     */
    private final ObservableList<Integer> flutesNumberList = FXCollections.observableArrayList(List.of(
        MIN_NUMBER_OF_FLUTES,
        MIN_NUMBER_OF_FLUTES + 1,
        MIN_NUMBER_OF_FLUTES + 2,
        MIN_NUMBER_OF_FLUTES + 3,
        MIN_NUMBER_OF_FLUTES + 4));

    @Inject
    public ToolStatusView() { }

    @FXML
    public void initialize() {
        initComponents();
        initBindings();
    }

    private void initComponents() {
        initComboBox();
    }

    private void initComboBox() {
        comboBoxNumberOfFlutes.setItems(flutesNumberList);
        // Right-aligns the numbers in the open drop-down list; the button cell below does the same
        // for the value shown while the box is closed.
        comboBoxNumberOfFlutes.setCellFactory(listView -> new ListCell<>() {
            @Override
            protected void updateItem(Integer item, boolean empty) {
                super.updateItem(item, empty);

                if (item != null) {
                    setText(item.toString());
                    setAlignment(Pos.CENTER_RIGHT);
                }
            }
        });

        comboBoxNumberOfFlutes.setButtonCell(new ListCell<>() {
            @Override
            public void updateItem(Integer item, boolean empty) {
                super.updateItem(item, empty);

                if (item != null) {
                    setText(item.toString());
                    setAlignment(Pos.CENTER_RIGHT);
                }
            }
        });
    }

    private void initBindings() {
        labelSpindleSpeed.textProperty().bind(viewModel.spindleSpeedProperty().asString());

        // Converts the feed rate into the current unit and shows it as a whole number; intValue
        // drops any fraction instead of rounding, so a converted 39.9 shows as 39. A change to
        // either property recomputes the text.
        labelFeedRate.textProperty().bind(EasyBind
            .combine(viewModel.feedRateProperty(), viewModel.currentUnitProperty(), UnitValue::toUnit)
            .map(val -> Integer.toString(val.intValue())));

        // Any unit other than INCH gets the per-minute millimetre label.
        labelFeedUnit.textProperty().bind(EasyBind
            .map(viewModel.currentUnitProperty(), unit -> resources.getString(
            unit == Unit.INCH
                ? "ToolStatusView.Label.IPM"
                : "ToolStatusView.Label.MMPM")));

        labelChipLoadUnit.textProperty().bind(EasyBind
            .map(viewModel.currentUnitProperty(), unit -> resources.getString(
            unit == Unit.INCH
                ? "ToolStatusView.Label.Inches"
                : "ToolStatusView.Label.Millimeters")));

        EasyBind.subscribe(viewModel.numberOfFlutesProperty(), number -> {
            // Clamps the view model's value into 1..5 before indexing, so 7 selects index 4 (value
            // 5) and 0 selects index 0 (value 1).
            final var validatedNumber = Math.min(Math.max(number.intValue(), MIN_NUMBER_OF_FLUTES), MAX_NUMBER_OF_FLUTES);

            // We need to subtract the number by one because the beginning of the flutesNumberList starts at the minimum number of flutes
            comboBoxNumberOfFlutes.getSelectionModel().select(validatedNumber - 1);
        });

        // Writes the user's pick back to the view model; the subscription above then selects that
        // same entry again.
        EasyBind.subscribe(comboBoxNumberOfFlutes.getSelectionModel().selectedItemProperty(), viewModel.numberOfFlutesProperty()::set);

        // Shows chip load with four decimal places, so 0.00125 becomes 0.0013.
        labelChipLoad.textProperty().bind(viewModel.chipLoadProperty().asString("%4.4f"));
    }
}
