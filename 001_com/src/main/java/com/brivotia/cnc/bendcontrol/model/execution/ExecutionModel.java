/*
 * Keeps the selected program and the position of the current bend within it, and feeds that bend
 * to the bend calculator. The selected program sets programBends, falling back to an empty list
 * when no program is selected. programBends and selectedBendIndex together give selectedBend, and
 * the calculator's bend property follows selectedBend. Changing the program sets the index back to
 * 0. nextBend moves forward through the program, while saveBendIndex and toSavedIndex store and
 * restore a position. The remaining getters pass on position values from the calculator, choosing
 * between the overridden and the calculated final position.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import com.brivotia.cnc.bendcontrol.entity.Bend;
import com.brivotia.cnc.bendcontrol.entity.Program;
import com.brivotia.cnc.bendcontrol.entity.system.BendCalculator;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.NumberBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ExecutionModel {

    private final ObjectProperty<Program> selectedProgram = new SimpleObjectProperty<>();
    private final ListProperty<Bend> programBends = new SimpleListProperty<>();
    private final IntegerProperty selectedBendIndex = new SimpleIntegerProperty();
    private final ObjectProperty<Bend> selectedBend = new SimpleObjectProperty<>();
    private final BooleanProperty executing = new SimpleBooleanProperty();
    private final BendCalculator bendCalculator;
    private final BendModeModel bendModeModel;

    /**
     * A plain copy, not bound to anything. If the program changes before toSavedIndex, the
     * restored index can point past the end of the new bends list, and selectedBend then becomes
     * null through the guard in initialize.
     */
    private int savedBendIndex;

    @Inject
    public ExecutionModel(BendCalculator bendCalculator, BendModeModel bendModeModel) {
        this.bendCalculator = bendCalculator;
        this.bendModeModel = bendModeModel;
        initialize();
    }

    /**
     * Returns whether another bend should run. In program mode with 3 bends, index 2 gives 2 >= 2,
     * so it returns false and leaves the index alone. Index 1 moves to 2 and returns true. An
     * empty program gives 0 >= -1, so it returns false. In the other modes the index never moves.
     */
    public boolean nextBend() {
        if (bendModeModel.getSelectedMode().isProgramMode()) {
            if( selectedBendIndex.get() >= programBends.size() - 1 ) {
//                if it is already the last bend then return false
                return false;
            }
            FxUtil.fx(() -> selectedBendIndex.set(selectedBendIndex.get() + 1)).run();
            return true;
        } else {
//            In other modes the bend only repeats when the mode is repeatable
            return bendModeModel.getSelectedMode().isRepeatable() && selectedBend.get() != null;
        }
    }

    public void saveBendIndex() {
        this.savedBendIndex = this.selectedBendIndex.get();
    }

    public void toSavedIndex() {
        this.selectedBendIndex.set(savedBendIndex);
    }

    /**
     * Resets execution to the first bend of the selected program.
     */
    public void selectFirstBendInProgram() {
        // A program with no bends leaves the index unchanged, because index 0 would not name a
        // bend.
        if (!this.selectedProgram.get().bends().isEmpty()) {
            this.selectedBendIndex.set(0);
        }
    }

    private void initialize() {
        // Binding to an empty list instead of null when no program is selected lets the combine
        // below call size() without a null check.
        this.programBends.bind(
                EasyBind.wrapNullable(this.selectedProgram)
                        .map(Program::bends)
                        .orElse(FXCollections.emptyObservableList())
        );
        // An index at or past the end yields null instead of throwing. With 3 bends, index 3 gives
        // null. This covers the moment after a program change, before the index has been reset.
        this.selectedBend.bind(EasyBind.combine(programBends, selectedBendIndex, (bends, index) -> {
            if (index.intValue() >= bends.size()) {
                return null;
            }
            return bends.get(index.intValue());
        }));
        // Any change of program, including a change to null, puts the index back to the first
        // bend.
        EasyBind.subscribe(this.selectedProgram, program -> this.selectedBendIndex.set(0));
        // Because the calculator's bend property is bound here, it can only follow selectedBend.
        // JavaFX rejects a direct set on a bound property.
        this.bendCalculator.bendProperty().bind(this.selectedBend);
    }

    public Program getSelectedProgram() {
        return selectedProgram.get();
    }

    public ObjectProperty<Program> selectedProgramProperty() {
        return selectedProgram;
    }

    public IntegerProperty selectedBendIndexProperty() {
        return selectedBendIndex;
    }

    public Bend getSelectedBend() {
        return selectedBendProperty().get();
    }

    public ReadOnlyObjectProperty<Bend> selectedBendProperty() {
        return selectedBend;
    }

    public ReadOnlyBooleanProperty executingProperty() {
        return executing;
    }

    public ReadOnlyDoubleProperty clampPositionProperty() {
        return bendCalculator.clampPositionProperty();
    }

    /**
     * Each call builds a new binding. It takes the overridden position while the override flag is
     * true and the calculated one otherwise, and it re-evaluates whenever any of the three
     * properties changes.
     */
    public NumberBinding finalBendPositionProperty() {
        return Bindings.when(bendCalculator.overriddeFinalBendPositionEnabledProperty())
                .then(bendCalculator.overriddenFinalBendPositionProperty())
                .otherwise(bendCalculator.calculatedFinalBendPositionProperty());
    }

    public ReadOnlyDoubleProperty startSafetyClearanceProperty() {
        return bendCalculator.startSafetyClearanceProperty();
    }

    public ReadOnlyDoubleProperty retractAfterBendPosition() {
        return bendCalculator.retractAfterBendProperty();
    }

}
