/*
 * Binds the generic vertical recycler to Bend rows. It builds a BendCell for each row it asks for,
 * handing every cell the shared models and a calculator from the provider. It holds the selected
 * index that all cells compare against. It also relays the cells' remove and edit requests to
 * callbacks set by its owner; a request arriving while no callback is set does nothing.
 */
package com.brivotia.cnc.bendcontrol.controls;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.entity.Bend;
import com.brivotia.cnc.bendcontrol.entity.system.BendCalculator;
import com.brivotia.cnc.bendcontrol.external.VerticalRecycler;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.settings.CoordinateSystemNamesModel;

import java.util.ResourceBundle;
import java.util.function.Consumer;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import javax.inject.Inject;
import javax.inject.Provider;

public class BendRecycler extends VerticalRecycler<Bend> {
    /**
     * Starts at 0, the default of SimpleIntegerProperty, so the cell at index 0 shows as selected
     * until something else is chosen.
     */
    private final IntegerProperty selectedIndex = new SimpleIntegerProperty();

    private final ResourceBundle resources;
    private final CoordinateSystemNamesModel coordinateSystemNamesModel;
    private final ApplicationLimits applicationLimits;
    /**
     * Held as a provider so a calculator can be requested each time a cell is created, rather than
     * injecting one at construction.
     */
    private final Provider<BendCalculator> bendCalculatorProvider;
    private final MachineModel machineModel;

    private Consumer<Integer> onBendRemoveRequested;
    private Consumer<Bend> onBendEditRequested;

    @Inject
    public BendRecycler(ResourceBundle resources, CoordinateSystemNamesModel coordinateSystemNamesModel,
                        ApplicationLimits applicationLimits, Provider<BendCalculator> bendCalculatorProvider,
                        MachineModel machineModel) {
        this.resources = resources;
        this.coordinateSystemNamesModel = coordinateSystemNamesModel;
        this.applicationLimits = applicationLimits;
        this.bendCalculatorProvider = bendCalculatorProvider;
        this.machineModel = machineModel;
    }

    @Override
    protected Cell<Bend> createCell() {
        // Each new cell calls the provider once, and its bindings then tie that calculator to the
        // cell's own item.
        return new BendCell(this, resources, coordinateSystemNamesModel, bendCalculatorProvider.get(),
                applicationLimits, machineModel);
    }

    protected void requestRemoval(Integer index) {
        if (onBendRemoveRequested != null) {
            onBendRemoveRequested.accept(index);
        }
    }

    protected void requestEdit(Bend item) {
        if (onBendEditRequested != null) {
            onBendEditRequested.accept(item);
        }
    }

    protected void requestSelection(BendCell cell) {
        // Clicks change the selection only when the property is unbound, because setting a bound
        // JavaFX property throws; while an owner drives the selection through a binding, clicks
        // are ignored.
        if (!selectedIndex.isBound()) setSelectedIndex(cell.getIndex());
    }

    public IntegerProperty selectedIndexProperty() {
        return selectedIndex;
    }

    /**
     * Throws if the property is currently bound, for the same reason requestSelection checks
     * isBound first.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex.set(selectedIndex);
    }

    public Consumer<Integer> getOnBendRemoveRequested() {
        return onBendRemoveRequested;
    }

    public void setOnBendRemoveRequested(Consumer<Integer> onBendRemoveRequested) {
        this.onBendRemoveRequested = onBendRemoveRequested;
    }

    public Consumer<Bend> getOnBendEditRequested() {
        return onBendEditRequested;
    }

    public void setOnBendEditRequested(Consumer<Bend> onBendEditRequested) {
        this.onBendEditRequested = onBendEditRequested;
    }
}
