/*
 * Drives the bend mode selector. A main button reflects the current mode through labels and CSS
 * pseudo-classes, and opens a Tooltip used as a popup menu of mode buttons. Picking a mode stores
 * it in the view model and closes the popup. The two program modes are offered only when the view
 * model reports a program with multiple bends. The main button is disabled whenever the view model
 * forbids changing mode.
 */
package com.brivotia.cnc.bendcontrol.view.left.run;

import static com.brivotia.cnc.bendcontrol.core.BendMode.PROGRAM_BEND_LOOP;
import static com.brivotia.cnc.bendcontrol.core.BendMode.PROGRAM_BEND_MODE;
import static com.brivotia.cnc.bendcontrol.core.BendMode.SINGLE_BEND_MODE;
import static com.brivotia.cnc.bendcontrol.core.BendMode.SINGLE_BEND_REPEAT;
import static com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses.EXTENDED;
import static com.tobiasdiez.easybind.EasyBind.subscribe;

import com.brivotia.cnc.bendcontrol.core.BendMode;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.BendModeViewModel;
import com.brivotia.cnc.ui.markdown.FxmlMarkDownFlow;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.css.PseudoClass;
import javafx.fxml.FXML;
import javafx.geometry.Bounds;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;

import javax.inject.Inject;

public class BendModeView implements FxmlView<BendModeViewModel> {

    /**
     * One pseudo-class per bend mode, named by the mode's own toPseudoClass value and created once
     * for all instances.
     */
    private static final PseudoClass PC_SINGLE_BEND_MODE = PseudoClass.getPseudoClass(SINGLE_BEND_MODE.toPseudoClass());
    private static final PseudoClass PC_SINGLE_BEND_REPEAT = PseudoClass.getPseudoClass(SINGLE_BEND_REPEAT.toPseudoClass());
    private static final PseudoClass PC_PROGRAM_BEND_MODE = PseudoClass.getPseudoClass(PROGRAM_BEND_MODE.toPseudoClass());
    private static final PseudoClass PC_PROGRAM_BEND_LOOP = PseudoClass.getPseudoClass(PROGRAM_BEND_LOOP.toPseudoClass());
    @InjectViewModel
    BendModeViewModel viewModel;

    @FXML
    Button buttonBendMode;
    // labels for the selected mode
    @FXML
    FxmlMarkDownFlow labelSingleBendMode;
    @FXML
    FxmlMarkDownFlow labelSingleBendRepeat;
    @FXML
    FxmlMarkDownFlow labelProgramBendMode;
    @FXML
    FxmlMarkDownFlow labelProgramBendLoop;
    /**
     * Tooltip used as a drop-down panel; the button handlers hide it after a choice.
     */
    @FXML
    Tooltip contentPopup;
    // buttons for tooltip
    @FXML
    Button buttonSingleBendMode;
    @FXML
    Button buttonSingleBendRepeat;
    @FXML
    Button buttonProgramBendMode;
    @FXML
    Button buttonProgramBendRepeat;

    private final NotificationCenter notificationCenter;

    @Inject
    public BendModeView(NotificationCenter notificationCenter) {
        this.notificationCenter = notificationCenter;
    }

    @FXML
    private void initialize() {
        // Order: components, actions, bindings, then listeners. The last step applies the current
        // mode's pseudo-class at once.
        initComponents();
        initActions();
        initBindings();
        initListeners();
    }

    private void initComponents() {
        // remove the default tooltip styling
        contentPopup.getStyleClass().remove("tooltip");
        // match width of content popup to the width of the trigger button
        contentPopup.prefWidthProperty().bind(buttonBendMode.widthProperty());
    }

    private void initBindings() {
        // Exactly one label is visible for each of the four modes; a null mode shows none.
        labelSingleBendMode.visibleProperty().bind(viewModel.selectedModeProperty().isEqualTo(SINGLE_BEND_MODE));
        labelSingleBendRepeat.visibleProperty().bind(viewModel.selectedModeProperty().isEqualTo(SINGLE_BEND_REPEAT));
        labelProgramBendMode.visibleProperty().bind(viewModel.selectedModeProperty().isEqualTo(PROGRAM_BEND_MODE));
        labelProgramBendLoop.visibleProperty().bind(viewModel.selectedModeProperty().isEqualTo(PROGRAM_BEND_LOOP));

        buttonBendMode.disableProperty().bind(viewModel.changeSelectedModeAllowedProperty().not());

        // Managed is bound alongside visible, so the hidden program buttons also give up their
        // layout space.
        buttonProgramBendMode.visibleProperty().bind(viewModel.multipleBendsProgramProperty());
        buttonProgramBendMode.managedProperty().bind(viewModel.multipleBendsProgramProperty());
        buttonProgramBendRepeat.visibleProperty().bind(viewModel.multipleBendsProgramProperty());
        buttonProgramBendRepeat.managedProperty().bind(viewModel.multipleBendsProgramProperty());

        // The main button carries the EXTENDED pseudo-class exactly while the popup is showing.
        subscribe(contentPopup.showingProperty(),
                showing -> buttonBendMode.pseudoClassStateChanged(EXTENDED, showing));
    }

    private void initListeners() {
        // Runs now and on every change. Example: PROGRAM_BEND_LOOP turns its pseudo-class on and
        // the other three off; a null mode turns all four off.
        subscribe(viewModel.selectedModeProperty(), mode -> {
            buttonBendMode.pseudoClassStateChanged(PC_SINGLE_BEND_MODE, mode == SINGLE_BEND_MODE);
            buttonBendMode.pseudoClassStateChanged(PC_SINGLE_BEND_REPEAT, mode == SINGLE_BEND_REPEAT);
            buttonBendMode.pseudoClassStateChanged(PC_PROGRAM_BEND_MODE, mode == PROGRAM_BEND_MODE);
            buttonBendMode.pseudoClassStateChanged(PC_PROGRAM_BEND_LOOP, mode == PROGRAM_BEND_LOOP);
        });
    }

    private void initActions() {
        buttonSingleBendMode.setOnAction(event -> applyMode(SINGLE_BEND_MODE));
        buttonSingleBendRepeat.setOnAction(event -> applyMode(SINGLE_BEND_REPEAT));
        buttonProgramBendMode.setOnAction(event -> applyMode(PROGRAM_BEND_MODE));
        // The repeat button selects PROGRAM_BEND_LOOP.
        buttonProgramBendRepeat.setOnAction(event -> applyMode(PROGRAM_BEND_LOOP));
    }

    /**
     * The mode is set before the popup hides, and hide is skipped when the popup is already
     * closed.
     */
    private void applyMode(BendMode mode) {
        viewModel.setSelectedMode(mode);
        if (contentPopup.isShowing()) {
            contentPopup.hide();
        }
    }

    /**
     * Toggles the popup. Example: a button spanning screen x 100 to 300 and y 50 to 90 anchors it
     * at (300, 50), since maxY minus the height gives the top edge.
     */
    @FXML
    public void showOrHidePopup() {
        if (!contentPopup.isShowing()) {
            // find the coordinates of the button bounds
            Bounds screenBounds = buttonBendMode.localToScreen(buttonBendMode.getBoundsInLocal());
            // show it at the top right corner of the button
            contentPopup.show(buttonBendMode, screenBounds.getMaxX(), screenBounds.getMaxY() - buttonBendMode.getHeight());
        } else {
            contentPopup.hide();
        }
    }


}
