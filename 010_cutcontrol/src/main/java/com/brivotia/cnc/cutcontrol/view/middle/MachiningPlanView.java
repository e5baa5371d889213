package com.brivotia.cnc.cutcontrol.view.middle;

import com.brivotia.cnc.cutcontrol.model.MDISafetyLineDistanceParameters;
import com.brivotia.cnc.cutcontrol.model.MDISafetyLineFeedRateParameters;
import com.brivotia.cnc.cutcontrol.model.MDISafetyLinePlaneParameters;
import com.brivotia.cnc.cutcontrol.model.MDISafetyLineUnitParameters;
import com.brivotia.cnc.cutcontrol.model.ObservableCutControlProgram;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.MachiningPlanViewModel;
import com.brivotia.cnc.expcore.program.ProgramLine;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.io.IOException;
import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.css.PseudoClass;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TabPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.cell.ComboBoxListCell;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

/**
 * The {@code MachiningPlanView} manages the program and MDI tabs.
 */
public class MachiningPlanView implements FxmlView<MachiningPlanViewModel> {

    /**
     * Key under which the view listens for start requests; initListeners subscribes to it.
     */
    public static final String START_PROGRAM_NOTIFICATION = "start-program";

    /**
     * Pseudo-class names used by the CSS to style the combo boxes and their list cells by mode.
     */
    private static final PseudoClass g17 = PseudoClass.getPseudoClass("g17");
    private static final PseudoClass g18 = PseudoClass.getPseudoClass("g18");
    private static final PseudoClass g19 = PseudoClass.getPseudoClass("g19");
    private static final PseudoClass g20 = PseudoClass.getPseudoClass("g20");
    private static final PseudoClass g21 = PseudoClass.getPseudoClass("g21");
    private static final PseudoClass g90 = PseudoClass.getPseudoClass("g90");
    private static final PseudoClass g91 = PseudoClass.getPseudoClass("g91");
    private static final PseudoClass g94 = PseudoClass.getPseudoClass("g94");
    /**
     * Initial modes before any selection: G17, G90, G94 and G20.
     */
    private ObjectProperty<MDISafetyLinePlaneParameters> currentlyActivePlaneMode = new SimpleObjectProperty<>(MDISafetyLinePlaneParameters.G17);
    private ObjectProperty<MDISafetyLineDistanceParameters> currentlyActiveDistanceMode = new SimpleObjectProperty<>(MDISafetyLineDistanceParameters.G90);
    private ObjectProperty<MDISafetyLineFeedRateParameters> currentlyActiveFeedRateMode = new SimpleObjectProperty<>(MDISafetyLineFeedRateParameters.G94);
    private ObjectProperty<MDISafetyLineUnitParameters> currentlyActiveUnitsMode = new SimpleObjectProperty<>(MDISafetyLineUnitParameters.G20);
    @InjectViewModel
    MachiningPlanViewModel viewModel;
    @InjectResourceBundle
    ResourceBundle resources;
    @FXML
    TabPane tabPane;
    @FXML
    VBox programTab;
    @FXML
    VBox mdiTab;
    @FXML
    VBox programs;
    @FXML
    Button runMDIButton;
    @FXML
    VBox mdiContainer;
    @FXML
    ToggleButton buttonSingleBlockMode;
    @FXML
    ToggleButton buttonSingleBlockModeMDI;
    @FXML
    ComboBox<MDISafetyLinePlaneParameters> comboBoxPlane;
    @FXML
    ComboBox<MDISafetyLineDistanceParameters> comboBoxDistance;

    @FXML
    ComboBox<MDISafetyLineFeedRateParameters> comboBoxFeed;

    @FXML
    ComboBox<MDISafetyLineUnitParameters> comboBoxUnits;

    @FXML
    Button addLineButton;
    public ProgramRecycler recycler;
    public ManualDataInput mdi;

    private final PopupManager popupManager;
    private final NotificationCenter notificationCenter;

    /**
     * Constructs the {@code MachiningPlanView} with the injected dependencies.
     *
     * @param popupManager      the popup manager
     * @param notificationCenter used to receive program start requests
     */
    @Inject
    public MachiningPlanView(PopupManager popupManager,
            NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.notificationCenter = notificationCenter;
    }

    /**
     * Initializes all components and binds logic to them.
     */
    @FXML
    public void initialize() {
        // The order matters: initComponents creates the recycler and MDI panel that initBindings
        // and initListeners then use.
        initComponents();
        initBindings();
        initListeners();
    }

    /**
     * Initializes all components in the layout.
     */
    private void initComponents() {
        // This calls into viewModel, so it relies on the view model already being injected when
        // initialize runs.
        setMdiInFocus(false);

        tabPane.getSelectionModel().selectFirst();

        tabPane.setPadding(new Insets(0, 0, 0, 0));
        tabPane.setOpaqueInsets(new Insets(0, 0, 0, 0));

        // The MDI panel is given this view, and the recycler is given the resource bundle.
        mdi = new ManualDataInput(this);
        recycler = new ProgramRecycler(resources);

        // Both are set to grow so the program list fills the tab's remaining height.
        VBox.setVgrow(programTab, Priority.ALWAYS);
        VBox.setVgrow(recycler, Priority.ALWAYS);

        programs.getChildren().add(recycler);
        mdiContainer.getChildren().add(mdi);

        // Each combo box gets its own cell type, so that pressing a list entry sets the matching
        // active mode.
        comboBoxPlane.setCellFactory(listView ->
                new MDISafetyLinePlaneParameterListCell());
        comboBoxPlane.getItems().addAll(MDISafetyLinePlaneParameters.values());

        comboBoxDistance.setCellFactory(listView ->
                new MDISafetyLineDistanceParameterListCell());
        comboBoxDistance.getItems().addAll(MDISafetyLineDistanceParameters.values());

        comboBoxFeed.setCellFactory(listView ->
                new MDISafetyLineFeedParameterListCell());
        comboBoxFeed.getItems().addAll(MDISafetyLineFeedRateParameters.values());


        comboBoxUnits.setCellFactory(listView ->
                new MDISafetyLineUnitParameterListCell());
        comboBoxUnits.getItems().addAll(MDISafetyLineUnitParameters.values());
    }

    /**
     * Initializes all the bindings between components and view model.
     */
    private void initBindings() {
        // The recycler is given the view model's program list, so removals made there through the
        // view model show up in the recycler.
        recycler.setItems(viewModel.getPrograms());
        recycler.actionsAvailableProperty()
                .bind(viewModel.actionsAvailableProperty());
        // Bidirectional: a line or program selected in the recycler updates the view model, and
        // the view model can move the recycler's selection.
        recycler.selectedLineProperty()
                .bindBidirectional(viewModel.selectedLineProperty());
        recycler.selectedProgramProperty()
                .bindBidirectional(viewModel.selectedProgramProperty());
        recycler.runFromLinePossibleProperty().bind(viewModel.runFromLinePossibleProperty());

        // Both single-block toggles are bound to the same view model property, so they always show
        // the same state. The label switches to the engaging text while that property is true.
        buttonSingleBlockMode.selectedProperty()
                .bindBidirectional(viewModel.singleBlockModeProperty());
        buttonSingleBlockMode.textProperty().bind(
                Bindings.when(viewModel.singleBlockModeEngagingProperty())
                        .then(resources.getString(
                                ("MachiningPlanView.Button.SingleBlockMode.Engaging")))
                        .otherwise(resources.getString(
                                ("MachiningPlanView.Button.SingleBlockMode")))
        );
        buttonSingleBlockModeMDI.selectedProperty()
                .bindBidirectional(viewModel.singleBlockModeProperty());
        buttonSingleBlockModeMDI.textProperty().bind(
                Bindings.when(viewModel.singleBlockModeEngagingProperty())
                        .then(resources.getString(
                                ("MachiningPlanView.Button.SingleBlockMode.Engaging")))
                        .otherwise(resources.getString(
                                ("MachiningPlanView.Button.SingleBlockMode")))
        );

        // One-way bindings: these values change only through the currentlyActive* properties,
        // which the cells' press filters set.
        comboBoxPlane.valueProperty().bind(currentlyActivePlaneMode);
        comboBoxUnits.valueProperty().bind(currentlyActiveUnitsMode);
        comboBoxFeed.valueProperty().bind(currentlyActiveFeedRateMode);
        comboBoxDistance.valueProperty().bind(currentlyActiveDistanceMode);

        // EasyBind.subscribe also calls the subscriber once with the current value, so the
        // pseudo-classes match the initial modes straight away.
        EasyBind.subscribe(comboBoxPlane.valueProperty(), val -> {
            comboBoxPlane.pseudoClassStateChanged(g17,
                    val == MDISafetyLinePlaneParameters.G17);
            comboBoxPlane.pseudoClassStateChanged(g18,
                    val == MDISafetyLinePlaneParameters.G18);
            comboBoxPlane.pseudoClassStateChanged(g19,
                    val == MDISafetyLinePlaneParameters.G19);
        });
        EasyBind.subscribe(comboBoxUnits.valueProperty(), val -> {
            comboBoxUnits.pseudoClassStateChanged(g20,
                    val == MDISafetyLineUnitParameters.G20);
            comboBoxUnits.pseudoClassStateChanged(g21,
                    val == MDISafetyLineUnitParameters.G21);
        });
        EasyBind.subscribe(comboBoxFeed.valueProperty(), val ->
                comboBoxFeed.pseudoClassStateChanged(g94,
                        val == MDISafetyLineFeedRateParameters.G94));
        EasyBind.subscribe(comboBoxDistance.valueProperty(), val -> {
            comboBoxDistance.pseudoClassStateChanged(g90,
                    val == MDISafetyLineDistanceParameters.G90);
            comboBoxDistance.pseudoClassStateChanged(g91,
                    val == MDISafetyLineDistanceParameters.G91);
        });

        // MDI can only be run while the view model reports actions as available.
        runMDIButton.disableProperty().bind(
                viewModel.actionsAvailableProperty().not()
        );
    }

    /**
     * Initializes the listeners to the components.
     */
    private void initListeners() {
        recycler.setOnRunFrom(this::runFromLine);
        recycler.setOnRemoveRequested(this::removeProgram);
        recycler.setOnRunRequested(this::runProgram);
        recycler.setOnResetRequested(this::resetProgram);
        // A start request arriving while no program is selected is ignored. Otherwise it takes the
        // same path as the recycler's Run action, including the probe and run-from checks.
        notificationCenter.subscribe(START_PROGRAM_NOTIFICATION, (key, payload) -> {
            if (viewModel.getSelectedProgram() != null) {
                runProgram(viewModel.getSelectedProgram());
            }
        });
    }

    /**
     * Shows popup to confirm program removal.
     *
     * @param program the program to remove
     */
    private void removeProgram(ObservableCutControlProgram program) {
        // The program is removed from the list only when Yes is chosen. No just dismisses the
        // dialog.
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.CONFIRMATION)
                .withTitle(resources.getString("Popup.RemoveProgram.Title"))
                .withContent(getClass().getResource(
                        "/markdown/program/remove_confirmation.md"))
                .withParameter("program", program.getName())
                .withButton(resources.getString("Popup.Button.No"))
                .withDefaultButton(
                        resources.getString("Popup.Button.Yes"),
                        () -> viewModel.getPrograms().remove(program))
                .withWidth(600)
                .build());
    }

    /**
     * Shows popup to generate instructions to prepare for run from line.
     *
     * @param programLine the line to run from
     */
    private void runFromLine(ProgramLine programLine) {
        // Nothing is checked or generated until Generate is chosen. Cancel dismisses the dialog.
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.CONFIRMATION)
                .withTitle(resources.getString("Popup.RunFromLine.Title"))
                .withContent(getClass().getResource(
                        "/markdown/program/run_from_line.md"))
                .withParameter("line_number", programLine.lineNumber())
                .withDefaultButton(resources.getString("Popup.Button.Generate"),
                        () -> generateRunFromLine(programLine))
                .withButton(resources.getString("Popup.Button.Cancel"))
                .withWidth(600)
                .build());
    }

    /**
     * Generates setup instructions for run from line.
     *
     * @param programLine the line to run from
     */
    private void generateRunFromLine(ProgramLine programLine) {
        // The checks run in this fixed order and only the first failing one is reported.
        // Instructions are generated only when all four pass.
        if (!viewModel.isUnitWordPresent(programLine)) {
            showNoUnitWordPopup();
        } else if (!viewModel.isInAbsoluteCoordinates(programLine)) {
            showNotAbsoluteCoordinatesPopup();
        } else if (!viewModel.isCoordinateSystemWordPresent(programLine)) {
            showNoCoordinateSystemWordPopup();
        } else if (!viewModel.isSpindleSpeedPresent(programLine)) {
            showNoSpindleSpeedPopup();
        } else {
            viewModel.generateRunFromLine(programLine);
        }
    }

    /**
     * Resets the given program to original state.
     *
     * @param program the program to reset
     */
    private void resetProgram(ObservableCutControlProgram program) {
        viewModel.resetProgram(program);
    }

    /**
     * Runs the program, or shows the next setup step if it is run from a line.
     *
     * @param program the program to run
     */
    private void runProgram(ObservableCutControlProgram program) {
        // Every setup popup's Continue action sends its commands and then calls this method again,
        // so the checks below are re-run after each step and the first one still failing decides
        // the next popup. Keep the branch order: it is the order in which the run-from steps are
        // walked through.
        if (viewModel.checkProbeUsed()) {
            // The probe warning is checked before everything else, including an ordinary start.
            // Its Run button clears the flag and re-enters this method, so the normal or run-from
            // sequence then continues as usual.
            showProbeUsedPopup(program);
        } else if (program.getRunFromLineIndex() <= 0) {
            // user going through normal start program procedure
            viewModel.runProgram(program);
        } else if (!viewModel.isXYAndModalStateCorrect(program)) {
            // Reached only for a program whose run-from index is above zero (zero or below means
            // an ordinary start) while XY or modal state still needs setting up.
            double x = viewModel.getStartingX(program);
            double y = viewModel.getStartingY(program);
            showRunFromXYSetupPopup(program, x, y);
        } else if (!viewModel.isSpindleAndCoolantEnabled(program)) {
            double spindleSpeed = viewModel.getStartingSpindleSpeed(program);
            showSpindleAndCoolantEnablePopup(program, spindleSpeed);
        } else if (!viewModel.isZAxisAligned(program)) {
            // Z is checked only after XY/modal state and spindle/coolant pass.
            double z = viewModel.getStartingZ(program);
            showZAxisAlignmentPopup(program, z);
        } else {
            showRunFromReadyPopup(program);
        }
    }

    /**
     * Show popup to inform that touch probe has been used.
     *
     * @param program the program
     */
    private void showProbeUsedPopup(ObservableCutControlProgram program) {
        // The default button is Cancel, so running despite the probe warning needs an explicit
        // choice.
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.WARNING)
                .withContent(
                        getClass().getResource("/markdown/execution/probe_used.md"))
                .withTitle(resources.getString("Popup.ExecutionTouchProbeUsed.Title"))
                .withDefaultButton(resources.getString("Popup.Button.Cancel"))
                .withButton(resources.getString(
                        "Popup.ExecutionTouchProbeUsed.Button.RunProgram"), () -> {
                    viewModel.clearProbeUsed();
                    runProgram(program);
                })
                .withWidth(600)
                .build()
        );
    }

    /**
     * Shows popup which indicates that program does not contain a unit word.
     */
    private void showNoUnitWordPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.RunFromLineError.Title"))
                .withContent(getClass().getResource(
                        "/markdown/program/run_from_no_unit_word.md"))
                .withButton(resources.getString("Popup.Button.Ok"))
                .withWidth(600)
                .build());
    }

    /**
     * Shows popup which indicates that program does not contain a spindle speed.
     */
    private void showNoSpindleSpeedPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.RunFromLineError.Title"))
                .withContent(getClass().getResource(
                        "/markdown/program/run_from_no_spindle_speed_word.md"))
                .withButton(resources.getString("Popup.Button.Ok"))
                .withWidth(600)
                .build());
    }

    /**
     * Shows popup which inform that program does not contain a coordinate
     * system word.
     */
    private void showNoCoordinateSystemWordPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.RunFromLineError.Title"))
                .withContent(getClass().getResource(
                        "/markdown/program/run_from_no_coordinate_system_word.md"))
                .withButton(resources.getString("Popup.Button.Ok"))
                .withWidth(600)
                .build());
    }

    /**
     * Shows popup which indicates that program is not in absolute
     * coordinates.
     */
    private void showNotAbsoluteCoordinatesPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.RunFromLineError.Title"))
                .withContent(getClass().getResource(
                        "/markdown/program/run_from_not_absolute_coordinates.md"))
                .withButton(resources.getString("Popup.Button.Ok"))
                .withWidth(600)
                .build());
    }

    /**
     * Generates instructions for program continuation in XY and modal state,
     * from the given x and y coordinate.
     *
     * @param program the program
     * @param x       the x coordinate
     * @param y       the y coordinate
     */
    private void showRunFromXYSetupPopup(ObservableCutControlProgram program, double x,
            double y) {
        // Coordinates are shown with four decimals, for example 12.5 as "12.5000".
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.RunFromLineSetUp.Title"))
                .withContent(getClass().getResource(
                        "/markdown/program/run_from_xy_setup.md"))
                .withParameter("x_coordinate", "%.4f".formatted(x))
                .withParameter("y_coordinate", "%.4f".formatted(y))
                .withDefaultButton(resources.getString("Popup.Button.Continue"),
                        () -> viewModel.sendModalStateAndXYPosition(
                                program, () -> runProgram(program)))
                .withButton(resources.getString("Popup.Button.Cancel"))
                .withWidth(600)
                .build());
    }

    /**
     * Generates instructions for program continuation with spindle
     * and coolant turned on.
     *
     * @param program      the program
     * @param spindleSpeed the starting spindle speed of the program
     */
    private void showSpindleAndCoolantEnablePopup(ObservableCutControlProgram program,
            double spindleSpeed) {
        // The speed is shown with no decimals, rounded half up, for example 1200.6 as "1201".
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.RunFromLineSetUp.Title"))
                .withContent(getClass().getResource(
                        "/markdown/program/run_from_spindle_coolant_setup.md"))
                .withParameter("spindle_speed", "%.0f".formatted(spindleSpeed))
                .withDefaultButton(resources.getString("Popup.Button.Continue"),
                        () -> viewModel.sendSpindleAndCoolantCommands(
                                program, () -> runProgram(program)))
                .withButton(resources.getString("Popup.Button.Cancel"))
                .withWidth(600)
                .build());
    }

    /**
     * Generates instructions for z-axis setup.
     *
     * @param program     the program
     * @param zCoordinate the z coordinate
     */
    private void showZAxisAlignmentPopup(ObservableCutControlProgram program,
            double zCoordinate) {
        // From this step on, Cancel also calls cancelRunFrom. Cancel on the XY and spindle/coolant
        // popups only closes them and leaves the run-from state as it is.
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.RunFromLineSetUp.Title"))
                .withContent(getClass().getResource(
                        "/markdown/program/run_from_z_alignment.md"))
                .withParameter("z_coordinate", "%.4f".formatted(zCoordinate))
                .withDefaultButton(resources.getString("Popup.Button.Continue"),
                        () -> viewModel.sendZAxisSetUpCommands(program, () -> runProgram(program)))
                .withButton(resources.getString("Popup.Button.Cancel"),
                        () -> viewModel.cancelRunFrom()
                )
                .withWidth(600)
                .build());
    }

    /**
     * Generates information that the machine is ready to cut from given position.
     *
     * @param program the program
     */
    private void showRunFromReadyPopup(ObservableCutControlProgram program) {
        // Continue starts the program directly, without going through the checks in runProgram
        // again.
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.RunFromLineSetUp.Title"))
                .withContent(getClass().getResource(
                        "/markdown/program/run_from_ready.md"))
                .withDefaultButton(resources.getString("Popup.Button.Continue"),
                        () -> viewModel.runProgram(program)
                )
                .withButton(resources.getString("Popup.Button.Cancel"),
                        () -> viewModel.cancelRunFrom()
                )
                .withWidth(600)
                .build());
    }

    /**
     * Sets whether MDI is in focus.
     *
     * @param state the state
     */
    public void setMdiInFocus(boolean state) {
        // The flag is passed to the view model unchanged.
        viewModel.setMdiInFocus(state);
    }

    @FXML
    private void addNewProgramLine(){
        mdi.addNewProgramLineInBack();
    }

    @FXML
    private void onRunMDI() throws IOException {
        // The MDI lines are handed to the view model as they are, without any filtering here.
        String[] text = mdi.getText();
        viewModel.runMDIProgram(text);
    }

    /**
     * Builds the safety line from the active modal parameters, each followed
     * by a space; parameters set to NONE are skipped.
     *
     * @return the safety line
     */
    public String getSafetyLines() {
        // The order is fixed: feed rate, distance, plane, units. Each mode is written in its
        // string form followed by a space, so a non-empty result always ends in a space. When all
        // four are NONE, the result is empty.
        String safetyLines = "";
        if (this.currentlyActiveFeedRateMode.get() != MDISafetyLineFeedRateParameters.NONE) {
            safetyLines +=  this.currentlyActiveFeedRateMode.get() + " ";
        }
        if (this.currentlyActiveDistanceMode.get() != MDISafetyLineDistanceParameters.NONE) {
            safetyLines +=  this.currentlyActiveDistanceMode.get() + " ";
        }
        if (this.currentlyActivePlaneMode.get() != MDISafetyLinePlaneParameters.NONE) {
            safetyLines +=  this.currentlyActivePlaneMode.get() + " ";
        }
        if (this.currentlyActiveUnitsMode.get() != MDISafetyLineUnitParameters.NONE) {
            safetyLines += this.currentlyActiveUnitsMode.get() + " ";
        }
        return  safetyLines;
    }

    private void changeMDIPlaneSafetyParams(MDISafetyLinePlaneParameters parameter) {
        this.currentlyActivePlaneMode.set(parameter);
    }

    private void changeMDIUnitSafetyParams(MDISafetyLineUnitParameters parameter) {
        this.currentlyActiveUnitsMode.set(parameter);
    }

    private void changeMDIDistanceSafetyParams(MDISafetyLineDistanceParameters parameter) {
        this.currentlyActiveDistanceMode.set(parameter);
    }

    private void changeMDIFeedSafetyParams(MDISafetyLineFeedRateParameters parameter) {
        this.currentlyActiveFeedRateMode.set(parameter);
    }

    /**
     * The {@code MDISafetyLinePlaneParameterListCell} represents a list cell
     * which displays the MDISafetyLine-Plane parameters
     */
    private class MDISafetyLinePlaneParameterListCell
            extends ComboBoxListCell<MDISafetyLinePlaneParameters> {

        /**
         * Constructs the cell; pressing it makes its item the active parameter.
         */
        public MDISafetyLinePlaneParameterListCell() {
            // The combo box value is bound, so a choice takes effect only by setting the
            // active-mode property here. Consuming the press stops the cell's default press
            // handling. A press on a cell with no item changes nothing but is still consumed.
            this.addEventFilter(MouseEvent.MOUSE_PRESSED, e -> {
                if (this.getItem() != null) {
                    changeMDIPlaneSafetyParams(this.getItem());
                }
                e.consume();
            });
        }

        /**
         * Updates the pseudo class state of this list cell for the given item.
         *
         * @param item  the plane parameter element
         * @param empty true if this list cell is not filled with content
         */
        @Override
        public void updateItem(MDISafetyLinePlaneParameters item, boolean empty) {
            // Pseudo-classes are changed only for a filled cell. Exactly one of them is on for a
            // G17, G18 or G19 item, and none is on for any other item.
            if (!empty && item != null) {
                this.pseudoClassStateChanged(g17,
                        item == MDISafetyLinePlaneParameters.G17);
                this.pseudoClassStateChanged(g18,
                        item == MDISafetyLinePlaneParameters.G18);
                this.pseudoClassStateChanged(g19,
                        item == MDISafetyLinePlaneParameters.G19);
            }
            super.updateItem(item, empty);
        }
    }

    /**
     * The {@code MDISafetyLineFeedParameterListCell} represents a list cell
     * which displays the MDISafetyLine-FeedRate parameters
     */
    private class MDISafetyLineFeedParameterListCell
            extends ComboBoxListCell<MDISafetyLineFeedRateParameters> {

        /**
         * Constructs the cell; pressing it makes its item the active parameter.
         */
        public MDISafetyLineFeedParameterListCell() {
            // Same pattern as the plane cell: the press sets the active feed-rate mode and is
            // always consumed.
            this.addEventFilter(MouseEvent.MOUSE_PRESSED, e -> {
                if (this.getItem() != null) {
                    changeMDIFeedSafetyParams(this.getItem());
                }
                e.consume();
            });
        }

        /**
         * Updates the pseudo class state of this list cell for the given item.
         *
         * @param item  the feed rate parameter element
         * @param empty true if this list cell is not filled with content
         */
        @Override
        public void updateItem(MDISafetyLineFeedRateParameters item, boolean empty) {
            if (!empty && item != null) {
                this.pseudoClassStateChanged(g94,
                        item == MDISafetyLineFeedRateParameters.G94);
            }
            super.updateItem(item, empty);
        }
    }

    /**
     * The {@code MDISafetyLineUnitParameterListCell} represents a list cell
     * which displays the MDISafetyLine-Unit parameters
     */
    private class MDISafetyLineUnitParameterListCell
            extends ComboBoxListCell<MDISafetyLineUnitParameters> {

        /**
         * Constructs the cell; pressing it makes its item the active parameter.
         */
        public MDISafetyLineUnitParameterListCell() {
            // Same pattern as the plane cell: the press sets the active unit mode and is always
            // consumed.
            this.addEventFilter(MouseEvent.MOUSE_PRESSED, e -> {
                if (this.getItem() != null) {
                    changeMDIUnitSafetyParams(this.getItem());
                }
                e.consume();
            });
        }

        /**
         * Updates the pseudo class state of this list cell for the given item.
         *
         * @param item  the unit parameter element
         * @param empty true if this list cell is not filled with content
         */
        @Override
        public void updateItem(MDISafetyLineUnitParameters item, boolean empty) {
            if (!empty && item != null) {
                this.pseudoClassStateChanged(g20,
                        item == MDISafetyLineUnitParameters.G20);
                this.pseudoClassStateChanged(g21,
                        item == MDISafetyLineUnitParameters.G21);
            }
            super.updateItem(item, empty);
        }
    }

    /**
     * The {@code MDISafetyLineDistanceParameterListCell} represents a list cell
     * which displays the MDISafetyLine-Distance parameters
     */
    private class MDISafetyLineDistanceParameterListCell
            extends ComboBoxListCell<MDISafetyLineDistanceParameters> {

        /**
         * Constructs the cell; pressing it makes its item the active parameter.
         */
        public MDISafetyLineDistanceParameterListCell() {
            // Same pattern as the plane cell: the press sets the active distance mode and is
            // always consumed.
            this.addEventFilter(MouseEvent.MOUSE_PRESSED, e -> {
                if (this.getItem() != null) {
                    changeMDIDistanceSafetyParams(this.getItem());
                }
                e.consume();
            });
        }

        /**
         * Updates the pseudo class state of this list cell for the given item.
         *
         * @param item  the distance parameter element
         * @param empty true if this list cell is not filled with content
         */
        @Override
        public void updateItem(MDISafetyLineDistanceParameters item, boolean empty) {
            if (!empty && item != null) {
                this.pseudoClassStateChanged(g90,
                        item == MDISafetyLineDistanceParameters.G90);
                this.pseudoClassStateChanged(g91,
                        item == MDISafetyLineDistanceParameters.G91);
            }
            super.updateItem(item, empty);
        }
    }
}
