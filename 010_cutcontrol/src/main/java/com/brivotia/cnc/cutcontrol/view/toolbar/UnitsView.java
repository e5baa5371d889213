/*
 * Shows every Unit value in a combo box and keeps its selection in step with the view model's
 * current unit in both directions. initialize fills the items and sets the converter first, then
 * binds, so the first select call can find the current unit among the items.
 */
package com.brivotia.cnc.cutcontrol.view.toolbar;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.ui.utils.UnitConverter;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.UnitsViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;

import javax.inject.Inject;

public class UnitsView implements FxmlView<UnitsViewModel> {
    @InjectViewModel
    UnitsViewModel viewModel;

    @FXML
    ComboBox<Unit> comboBoxUnits;

    @Inject
    public UnitsView(){
    }

    @FXML
    private void initialize(){
        initComponents();
        initBindings();
    }

    private void initComponents(){
        comboBoxUnits.setConverter(new UnitConverter());
        comboBoxUnits.getItems().addAll(Unit.values());
    }

    private void initBindings(){
        // Each subscription fires once at once and then on every change. Re-selecting the unit
        // that is already chosen changes nothing, so the pair does not loop. A cleared combo
        // selection writes null to the view model.
        EasyBind.subscribe(viewModel.currentUnitProperty(), comboBoxUnits.getSelectionModel()::select);
        EasyBind.subscribe(comboBoxUnits.getSelectionModel().selectedItemProperty(), viewModel.currentUnitProperty()::set);
    }
}
