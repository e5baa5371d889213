/*
 * Lets the user pick the measurement unit from a combo box. Its items are bound to the view
 * model's list, the initial selection is copied from the view model, and every later selection
 * change is written back.
 */
package com.brivotia.cnc.desktop.view.common.toolbar;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.ui.utils.UnitConverter;
import com.brivotia.cnc.desktop.viewmodel.common.toolbar.UnitsViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;

public class UnitsView implements FxmlView<UnitsViewModel> {

    @InjectViewModel
    private UnitsViewModel viewModel;

    @FXML
    private ComboBox<Unit> comboBoxUnits;

    @FXML
    private void initialize() {
        // Bindings
        comboBoxUnits.itemsProperty().bind(viewModel.unitsProperty());
        // The initial selection is applied before the listener is attached, so restoring it does
        // not write the same value back to the view model. After this point, changes flow only
        // from the combo box to the view model; a later change made in the view model is not
        // reflected here.
        comboBoxUnits.getSelectionModel().select(viewModel.selectedUnitProperty().get());
        // UnitConverter decides how each Unit is rendered as text in the combo box.
        comboBoxUnits.setConverter(new UnitConverter());
        comboBoxUnits.getSelectionModel().selectedItemProperty()
                .addListener((observableUnit, previousUnit, newUnit) -> {
                    viewModel.selectedUnitProperty().set(newUnit);
                });
    }

}
