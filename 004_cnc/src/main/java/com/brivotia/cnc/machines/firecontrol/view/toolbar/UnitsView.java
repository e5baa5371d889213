/*
 * Shows every Unit in a combo box, rendered through UnitConverter, and keeps its selection tied to
 * the view model's current unit.
 */
package com.brivotia.cnc.machines.firecontrol.view.toolbar;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.ui.utils.UnitConverter;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.UnitsViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;

import javax.inject.Inject;

public class UnitsView implements FxmlView<UnitsViewModel> {

    @InjectViewModel
    private UnitsViewModel viewModel;

    @FXML private ComboBox<Unit> comboBoxUnits;

    @Inject
    public UnitsView() {}

    @FXML
    private void initialize() {
        // Items are loaded before the bindings run, so the first selection finds the unit in the
        // list.
        initComponents();
        initBindings();
    }

    private void initComponents() {
        comboBoxUnits.setConverter(new UnitConverter());
        comboBoxUnits.getItems().addAll(Unit.values());
    }

    private void initBindings() {
        // Keep the combo box selection and the view model's unit in sync both ways
        EasyBind.subscribe(viewModel.currentUnitProperty(), comboBoxUnits.getSelectionModel()::select);
        // The view model subscription comes first because EasyBind calls a subscriber at once with
        // the current value, so the combo box takes the view model's unit before its selection is
        // copied back. In the reverse order the empty initial selection would overwrite the view
        // model's unit.
        EasyBind.subscribe(comboBoxUnits.getSelectionModel().selectedItemProperty(), viewModel.currentUnitProperty()::set);
    }
}
