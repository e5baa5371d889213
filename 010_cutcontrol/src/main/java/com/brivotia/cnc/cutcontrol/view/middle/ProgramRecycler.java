/*
 * Shows a reorderable vertical list of cut programs as cards, each with a title, tool, tags, a
 * progress bar, action buttons and an expandable list of the program's lines. The outer class
 * holds the state that all cards share: the actions-available gate, the run-from-line flag, the
 * selected program and the selected line. It also holds the callbacks that the play, remove, reset
 * and run-from buttons invoke, which the owner sets through the accessors and setters. Each card
 * binds its controls to the program in its item property and unbinds them from the previous
 * program whenever that item changes. Line selection flows both ways: clicking a line writes
 * selectedLine, and a selectedLine set from outside expands, selects and scrolls the card that
 * owns it.
 */
package com.brivotia.cnc.cutcontrol.view.middle;

import com.brivotia.cnc.core.ui.utils.DelayedPropertyUpdater;
import com.brivotia.cnc.cutcontrol.model.CutControlProgram;
import com.brivotia.cnc.cutcontrol.model.ObservableCutControlProgram;
import com.brivotia.cnc.cutcontrol.model.ProgramToolInfo;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.program.ProgramLine;
import com.brivotia.cnc.expcore.program.transformation.ProgramTag;
import com.brivotia.cnc.ui.controls.VerticalRecycler;
import com.brivotia.cnc.ui.util.CommonPseudoClasses;
import com.tobiasdiez.easybind.EasyBind;
import com.tobiasdiez.easybind.Subscription;

import java.text.DecimalFormat;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.function.Consumer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.text.TextAlignment;

import org.kordamp.ikonli.javafx.FontIcon;

public class ProgramRecycler extends VerticalRecycler<ObservableCutControlProgram> {

    /**
     * Shared gate for every card: when false, selection, drag and drop, remove, reset, starting a
     * run and the run-from-line buttons are all blocked or hidden.
     */
    private final BooleanProperty actionsAvailable = new SimpleBooleanProperty();
    /**
     * Combined with actionsAvailable and row selection to decide whether a line row shows its
     * run-from button.
     */
    private final BooleanProperty runFromLinePossible = new SimpleBooleanProperty();
    private final ObjectProperty<ProgramLine> selectedLine = new SimpleObjectProperty<>();
    private final ObjectProperty<ObservableCutControlProgram> selectedProgram = new SimpleObjectProperty<>();

    private final ToggleGroup toggleGroup = new ToggleGroup();

    private final ResourceBundle resources;

    /**
     * Callbacks stay null until the owner sets them, and each call site checks for null before
     * invoking, so an unset callback makes its button do nothing.
     */
    private Consumer<ProgramLine> onRunFrom;

    private Consumer<ObservableCutControlProgram> onRemoveRequested;
    private Consumer<ObservableCutControlProgram> onRunRequested;
    private Consumer<ObservableCutControlProgram> onResetRequested;

    public ProgramRecycler(ResourceBundle resources) {
        this.resources = resources;
        getStyleClass().add("program-recycler");

        // The vertical scrollbar stays hidden until the first cell is created, when createCell
        // switches the policy to always.
        lookup(".scroll-pane").setStyle("-fx-vbar-policy: never");
    }

    /**
     * Callers such as card clicks, expanding and line selection all go through here, so none of
     * them can change the selection while actions are unavailable.
     */
    public void selectProgram(ObservableCutControlProgram program) {
        // Only allow selection if all actions on the program are allowed.
        if (actionsAvailable.get())
            selectedProgram.set(program);
    }

    /**
     * Compares the dropped program with its new predecessor, for example a program dropped at
     * index 3 is reset if the program at index 2 is not completed. A drop at index 0 has no
     * predecessor and never resets.
     */
    @Override
    protected void onCellDragAndDropped(VerticalRecycler.Cell<ObservableCutControlProgram> cell, int initialIndex, int finalIndex) {
        // Reset the dropped program if the program before it is not completed
        if (finalIndex > 0 && !getItems().get(finalIndex - 1).isCompleted())
            cell.getItem().reset();
    }

    @Override
    protected Cell<ObservableCutControlProgram> createCell() {
        // Keep the vertical scrollbar visible once cells are created
        lookup(".scroll-pane").setStyle("-fx-vbar-policy: always");
        return new ProgramRecyclerCell();
    }

    public BooleanProperty actionsAvailableProperty() {
        return actionsAvailable;
    }

    public ObjectProperty<ProgramLine> selectedLineProperty() {
        return selectedLine;
    }

    public ObjectProperty<ObservableCutControlProgram> selectedProgramProperty() {
        return selectedProgram;
    }

    public BooleanProperty runFromLinePossibleProperty() {
        return runFromLinePossible;
    }

    public void setOnRunFrom(Consumer<ProgramLine> onRunFrom) {
        this.onRunFrom = onRunFrom;
    }

    public void setOnRemoveRequested(Consumer<ObservableCutControlProgram> listener) {
        this.onRemoveRequested = listener;
    }

    public void setOnRunRequested(Consumer<ObservableCutControlProgram> onRunRequested) {
        this.onRunRequested = onRunRequested;
    }

    public void setOnResetRequested(Consumer<ObservableCutControlProgram> onResetRequested) {
        this.onResetRequested = onResetRequested;
    }

    private class ProgramRecyclerCell extends VerticalRecycler.Cell<ObservableCutControlProgram> {

        /**
         * Used only to centre an externally selected line when scrolling the line list.
         */
        private static final int NUMBER_OF_LINES_VISIBLE = 13;
        private static final PseudoClass pseudoClassRunning = PseudoClass.getPseudoClass("running");
        private static final PseudoClass pseudoClassCompleted = PseudoClass.getPseudoClass("completed");
        /**
         * Spindle speeds are shown with an S prefix and up to two decimals: 12000 gives "S12000"
         * and 1.234 gives "S1.23".
         */
        private static final DecimalFormat stagFormat = new DecimalFormat("S#.##");

        private final BooleanProperty selected = new SimpleBooleanProperty();
        private final BooleanProperty expanded = new SimpleBooleanProperty();
        private final BooleanProperty running = new SimpleBooleanProperty();
        private final BooleanProperty completed = new SimpleBooleanProperty();

        private final IntegerProperty runFromLineIndex = new SimpleIntegerProperty();
        private final IntegerProperty executedLineIndex = new SimpleIntegerProperty();
        /**
         * executedLineIndex is written only through this updater, which is fed from the program's
         * executed-line property in onProgramUpdated.
         */
        private final DelayedPropertyUpdater<Number> executedLineUpdater = new DelayedPropertyUpdater<>(executedLineIndex, 100L);

        private GridPane root;
        private FlowPane titlePane;
        private Label labelNumber;
        private Label labelTitle;
        private Label labelTool;

        private FontIcon gripIcon;

        private ToggleButton toggleButtonExpand;
        private CheckBox checkBoxVisualize;
        private ProgressBar progressBar;
        private Button buttonRemove;
        private Button buttonPlay;

        private ListView<ProgramLine> lvProgramLines;
        private Subscription executedLineSubscription;

        /**
         * The order matters: the components must exist before bindings, selection and listeners
         * refer to them.
         */
        public ProgramRecyclerCell() {
            initComponents();
            initBindings();
            initProgramSelection();
            initLineSelection();
            initListeners();
        }

        private void initComponents() {
            root = new GridPane();
            root.getStyleClass().add("program-view");
            getChildren().add(root);
                ColumnConstraints middleColumnConstraints = new ColumnConstraints();
                middleColumnConstraints.setHgrow(Priority.ALWAYS);
                middleColumnConstraints.setFillWidth(true);
                // Seven columns, of which only column 2 grows. It holds the title, and the
                // progress bar and line list span from it across columns 2 to 5.
                root.getColumnConstraints().addAll(new ColumnConstraints(), new ColumnConstraints(),
                        middleColumnConstraints,
                        new ColumnConstraints(), new ColumnConstraints(), new ColumnConstraints(),
                        new ColumnConstraints());

                gripIcon = new FontIcon("fas-grip-vertical");
                gripIcon.getStyleClass().add("grip-icon");
                // The grip spans rows 0 and 1, so it sits beside both the title row and the
                // progress bar.
                root.add(gripIcon, 0, 0, 1, 2);

                toggleButtonExpand = new ToggleButton("", new FontIcon());
                toggleButtonExpand.getStyleClass().add("button-expand");
                toggleButtonExpand.setAlignment(Pos.TOP_CENTER);
                // All cards share one toggle group, so selecting one expand button deselects the
                // others. Because expanded is bound both ways to the button, at most one card
                // stays expanded.
                toggleButtonExpand.setToggleGroup(toggleGroup);
                toggleButtonExpand.setFocusTraversable(false);
                root.add(toggleButtonExpand, 1, 0, 1, 2);

                titlePane = new FlowPane();
                titlePane.getStyleClass().add("title-pane");
                HBox.setHgrow(titlePane, Priority.ALWAYS);
                root.add(titlePane, 2, 0);
                    labelNumber = new Label();
                    labelNumber.getStyleClass().add("number");

                    labelTitle = new Label();
                    labelTitle.getStyleClass().add("title");

                    labelTool = new Label();
                    labelTool.getStyleClass().add("tool");

                    titlePane.getChildren().addAll(labelNumber, labelTitle, labelTool);

                var buttonReset = new Button();
                buttonReset.getStyleClass().add("button-reset");
                var iconReset = new FontIcon("fas-undo");
                buttonReset.setGraphic(iconReset);
                // Reset is enabled only when actions are available and the program has a positive
                // run-from line index; at index 0 there is nothing to reset.
                buttonReset.disableProperty().bind(actionsAvailable.not().or(runFromLineIndex.lessThanOrEqualTo(0)));
                buttonReset.setOnAction(e -> reset());
                buttonReset.setFocusTraversable(false);
                root.add(buttonReset, 3, 0);

                checkBoxVisualize = new CheckBox("");

                var labelVisualize = new Label(resources.getString("MachiningPlanView.Label.Visualize"));
                labelVisualize.setGraphic(checkBoxVisualize);
                labelVisualize.setContentDisplay(ContentDisplay.RIGHT);
                labelVisualize.getStyleClass().add("label-visualize");
                // Pressing anywhere on the label toggles the checkbox, which is bound both ways to
                // the program's visualized property.
                labelVisualize.setOnMousePressed(e -> checkBoxVisualize.fire());
                checkBoxVisualize.setFocusTraversable(false);
                root.add(labelVisualize, 4, 0);

                buttonRemove = new Button();
                buttonRemove.getStyleClass().add("button-remove");
                var iconRemove = new FontIcon("fas-trash-alt");
                buttonRemove.setGraphic(iconRemove);
                buttonRemove.setOnAction(this::remove);
                buttonRemove.setFocusTraversable(false);
                root.add(buttonRemove, 5, 0);

                buttonPlay = new Button();
                buttonPlay.getStyleClass().add("button-play");
                var iconPlay = new FontIcon("fas-play");
                buttonPlay.setGraphic(iconPlay);
                buttonPlay.setOnAction(this::start);
                buttonPlay.setFocusTraversable(false);
                root.add(buttonPlay, 6, 0, 1, 2);

                progressBar = new ProgressBar();
                progressBar.setMaxWidth(Double.POSITIVE_INFINITY);
                // Row 1 under the title, spanning the four middle columns.
                root.add(progressBar, 2, 1, 4, 1);

                lvProgramLines = new ListView<>();
                lvProgramLines.setCellFactory(p -> new ProgramLineListCell());
                lvProgramLines.setFocusTraversable(false);
                // Row 2; it is shown and takes layout space only while the card is expanded.
                root.add(lvProgramLines, 2, 2, 4, 1);
        }

        private void initBindings() {
            // wrapNullable with orElse gives empty text on a cell without an item instead of
            // mapping a null program.
            labelTitle.textProperty().bind(EasyBind.wrapNullable(itemProperty()).map(CutControlProgram::getName).orElse(""));
            labelTool.textProperty().bind(EasyBind.wrapNullable(itemProperty()).map(program -> formatToolInfo(program.getToolInfo())).orElse(""));
            // Shows the 1-based position of the program in the list, for example the item at index
            // 0 shows "1". It is recomputed when either the item or the list changes, for example
            // after a reorder.
            labelNumber.textProperty().bind(EasyBind.combine(itemProperty(), itemsProperty(), (item, items) -> Integer.toString(items.indexOf(item) + 1)));
            // With a single program the number is hidden and also unmanaged, so it takes no space
            // in the title.
            labelNumber.visibleProperty().bind(itemsProperty().sizeProperty().greaterThan(1));
            labelNumber.managedProperty().bind(itemsProperty().sizeProperty().greaterThan(1));

            // Enables or disables drag and drop functionality
            dragAndDropAllowedProperty().bind(actionsAvailable.and(itemsProperty().sizeProperty().greaterThan(1)));
            // The grip is only shown when dragging is possible, under the same condition as
            // dragAndDropAllowed.
            gripIcon.visibleProperty().bind(actionsAvailable.and(itemsProperty().sizeProperty().greaterThan(1)));
            gripIcon.managedProperty().bind(actionsAvailable.and(itemsProperty().sizeProperty().greaterThan(1)));

            toggleButtonExpand.selectedProperty().bindBidirectional(expanded);
            lvProgramLines.visibleProperty().bind(expanded);
            lvProgramLines.managedProperty().bind(expanded);

            buttonRemove.disableProperty().bind(actionsAvailable.not());

            EasyBind.subscribe(running, running -> buttonPlay.pseudoClassStateChanged(pseudoClassRunning, running));
            // Play stays enabled while the program is running even if actions are unavailable, but
            // start still checks actionsAvailable, so in that state a click does not reach
            // onRunRequested.
            buttonPlay.disableProperty().bind(actionsAvailable.not().and(running.not()));
            EasyBind.subscribe(completed, completed -> root.pseudoClassStateChanged(pseudoClassCompleted, completed));
        }

        private void initProgramSelection() {
            // Each card derives its selected state from the shared selectedProgram, so setting
            // that property highlights the matching card and clears the highlight on the others.
            selected.bind(EasyBind.combine(selectedProgram, itemProperty(), Objects::equals));
            EasyBind.subscribe(selected, selected -> root.pseudoClassStateChanged(CommonPseudoClasses.SELECTED, selected));
            // Any mouse press on the card body selects its program, subject to the
            // actionsAvailable gate in selectProgram.
            root.setOnMousePressed(e -> selectProgram(getItem()));

            // Do not allow user to expand program and not select it.
            EasyBind.subscribe(expanded, expanded -> {
                // Collapsing does not deselect; only expanding triggers selection.
                if (expanded) selectProgram(getItem());
            });
        }

        private void initLineSelection() {
            // This is for when a line in list is clicked on
            EasyBind.subscribe(lvProgramLines.getSelectionModel().selectedItemProperty(), line -> {
                // The executed-line listener selects the executed line programmatically. Skipping
                // that index keeps automatic progress tracking from overwriting selectedLine.
                if (line != null && line.index() != executedLineIndex.get()) {
                    selectedLine.set(line);
                    selectProgram(getItem());
                }
            });

            // This is for when the selected line is changed from outside the list
            EasyBind.subscribe(selectedLine, line -> {
                // Compares by identity, so only the card holding the line's own program instance
                // reacts.
                if (line != null && line.program() == getItem()) {
                    // This guard stops a loop: selecting the row fires the list listener, which
                    // sets selectedLine to the same line, and that call then finds the row already
                    // selected.
                    if (lvProgramLines.getSelectionModel().getSelectedItem() != line) {
                        expanded.set(true);
                        lvProgramLines.getSelectionModel().select(line);
                        int index = lvProgramLines.getItems().indexOf(line);
                        // Scrolls so that the line lands near the middle of the 13 visible rows:
                        // index 20 scrolls to row 14, showing rows 14 to 26. Index 3 clamps to 0.
                        int scrollTo = Math.max(0, index - (NUMBER_OF_LINES_VISIBLE / 2));
                        lvProgramLines.scrollTo(scrollTo); // Center the line in the list
                        selectProgram(getItem());
                    }
                } else
                    lvProgramLines.getSelectionModel().clearSelection();
            });
        }

        private void initListeners() {
            itemProperty().addListener((observable, oldValue, newValue) -> onProgramUpdated(oldValue, newValue));

            EasyBind.subscribe(executedLineIndex, executedLineIndex -> {
                // The executed index is used as a position in the list, which holds the program's
                // lines in order, and the view then scrolls to whichever row ends up selected.
                lvProgramLines.getSelectionModel().select(executedLineIndex.intValue());
                lvProgramLines.scrollTo(lvProgramLines.getSelectionModel().getSelectedItem());
            });

            // Rebuilds the title tags whenever the run-from index changes, so the "Run From" tag
            // appears, updates or disappears.
            EasyBind.subscribe(runFromLineIndex, line -> generateTags(getItem()));
        }

        private void onProgramUpdated(ObservableCutControlProgram oldValue, ObservableCutControlProgram newValue) {
            // Cells are reused for different programs, so each new item starts collapsed.
            expanded.set(false);

            // Everything bound here for the previous program is undone first, so that the old
            // program's properties no longer drive this cell. The subscription exists because the
            // old program was once a new value that created it.
            if (oldValue != null) {
                lvProgramLines.getItems().clear();
                progressBar.progressProperty().unbind();
                checkBoxVisualize.selectedProperty().unbindBidirectional(oldValue.visualizedProperty());
                running.unbind();
                completed.unbind();
                runFromLineIndex.unbind();
                executedLineSubscription.unsubscribe();
            }

            if (newValue != null) {
                lvProgramLines.getItems().setAll(newValue);
                progressBar.progressProperty().bind(newValue.progressProperty());
                checkBoxVisualize.selectedProperty().bindBidirectional(newValue.visualizedProperty());
                running.bind(newValue.runningProperty());
                completed.bind(newValue.completedProperty());
                // Binding runFromLineIndex may already fire the tag listener, but only when the
                // value changes, so generateTags is also called explicitly afterwards.
                runFromLineIndex.bind(newValue.runFromLineIndexProperty());
                generateTags(newValue);
                executedLineSubscription = EasyBind.subscribe(newValue.executedLineIdProperty(), executedLineUpdater::updateValue);
            }
        }

        private void generateTags(CutControlProgram program) {
            // The listener on runFromLineIndex can fire while the cell has no item.
            if (program == null) return;

            // Remove all tags from pane
            titlePane.getChildren().removeIf(node -> node != labelTitle && node != labelTool && node != labelNumber);

            // Add program tags
            for (ProgramTag tag : program.getTags()) {
                // Each tag name is a resource key, and the label shows the localized name followed
                // by the raw value.
                String name = resources.getString(tag.getName());
                String value = tag.getValue();
                Label labelTag = new Label(name + ": " + value);
                labelTag.getStyleClass().add("ptag");
                titlePane.getChildren().add(labelTag);
            }

            // Run from line index tag
            if (runFromLineIndex.get() != 0) {
                Label labelTag = new Label("Run From: " + runFromLineIndex.get());
                labelTag.getStyleClass().add("ptag");
                titlePane.getChildren().add(labelTag);
            }

            // Add gcode tags
            for (GrblCoordinateSystem system : program.getCoordinateSystems()) {
                Label gtag = new Label(system.name());
                gtag.getStyleClass().add("gtag");
                titlePane.getChildren().add(gtag);
            }

            // Add spindle speed tags
            for (Float speed : program.getSpindleSpeeds()) {
                // A zero speed gets no tag, and each remaining speed adds its own label, for
                // example "S12000".
                if (speed != 0) {
                    Label stag = new Label(stagFormat.format(speed));
                    stag.getStyleClass().add("stag");
                    titlePane.getChildren().add(stag);
                }
            }
        }

        private void reset() {
            if (onResetRequested != null) onResetRequested.accept(getItem());
        }

        private void remove(ActionEvent e) {
            if (onRemoveRequested != null) onRemoveRequested.accept(getItem());
        }

        private void start(ActionEvent actionEvent) {
            // The gate is checked again here as well as through the button's disabled state,
            // because play can be enabled while running.
            if (actionsAvailable.get() && onRunRequested != null) onRunRequested.accept(getItem());
        }

        private String formatToolInfo(ProgramToolInfo info) {
            // The diameter is shown as a fraction in inches, for example 0.25 gives "1/4\" "
            // followed by the tool name. A missing tool shows a localized "unknown" text instead.
            if (info != null) return formatFraction(info.diameter()) + "\" " + info.name();
            else return resources.getString("MachiningPlanView.Tool.Unknown");
        }

        private class ProgramLineListCell extends ListCell<ProgramLine> {

            private static final PseudoClass pseudoClassIgnored = PseudoClass.getPseudoClass("ignored");

            private final HBox root;
            private final Label lineNumber;
            private final Label lineContent;

            private final IntegerProperty lineIndex = new SimpleIntegerProperty();
            /**
             * Starts true but is rebound in the constructor to compare the line's index with the
             * card's run-from index.
             */
            private final BooleanProperty isIgnored = new SimpleBooleanProperty(true);

            protected ProgramLineListCell() {
                root = new HBox();
                root.setAlignment(Pos.CENTER_LEFT);
                root.getStyleClass().add("program-line");
                    lineNumber = new Label();
                    lineNumber.getStyleClass().add("number");
                    lineNumber.setTextAlignment(TextAlignment.CENTER);
                    lineContent = new Label();
                    lineContent.getStyleClass().add("content");
                    EasyBind.subscribe(isIgnored, ignored -> lineContent.pseudoClassStateChanged(pseudoClassIgnored, ignored));
                    root.getChildren().addAll(lineNumber, lineContent);

                    Pane spacer = new Pane();
                    HBox.setHgrow(spacer, Priority.ALWAYS);
                    root.getChildren().add(spacer);

                    HBox runFrom = new HBox();
                    runFrom.setAlignment(Pos.CENTER_LEFT);
                    runFrom.getStyleClass().add("run-from");
                    runFrom.getChildren().add(new Label(resources.getString("MachiningPlanView.Label.RunFrom")));
                    // The run-from button only appears on the selected row, and only while actions
                    // are available and running from a line is possible.
                    runFrom.visibleProperty().bind(selectedProperty().and(actionsAvailable).and(runFromLinePossible));
                    runFrom.managedProperty().bind(selectedProperty().and(actionsAvailable).and(runFromLinePossible));
                    root.getChildren().add(runFrom);

                        var runFromLine = new Button(resources.getString("MachiningPlanView.Button.Line"));
                        // Passes the row's current line to the owner's callback, and does nothing
                        // when no callback is set.
                        runFromLine.setOnAction(e -> { if (onRunFrom != null) onRunFrom.accept(getItem()); });
                        runFromLine.setFocusTraversable(false);
                        runFrom.getChildren().add(runFromLine);

                lineIndex.bind(EasyBind.wrapNullable(itemProperty()).map(ProgramLine::index).orElse(0));
                // Lines before the run-from point are styled as ignored: with runFromLineIndex 5,
                // lines with index 0 to 4 get the ignored pseudo-class.
                isIgnored.bind(lineIndex.lessThan(runFromLineIndex));
            }

            @Override
            protected void updateItem(ProgramLine item, boolean empty) {
                super.updateItem(item, empty);

                if (empty || item == null) {
                    // Empty or recycled rows drop the graphic so that no stale line content is
                    // shown.
                    setGraphic(null);
                } else {
                    lineNumber.setText(String.valueOf(item.lineNumber()));
                    lineContent.setText(item.content());

                    // Rows are striped by source line number rather than list position, and the
                    // style is reset on every update because row cells are reused.
                    if (item.lineNumber() % 2 == 0)
                        lineContent.getParent().setStyle("-fx-background-color: #F5F5F5");
                    else
                        lineContent.getParent().setStyle("-fx-background-color: transparent");

                    setGraphic(root);
                }
            }
        }
    }

    /**
     * Finds the smallest denominator from 1 to 32 that makes value times the denominator a whole
     * number, which also gives the fraction in lowest terms. For 0.25, the denominators 1 to 3
     * give 0.25, 0.5 and 0.75, and 4 gives 1.0, so the result is "1/4".
     */
    private static String formatFraction(double value) {

        for (int i = 1; i <= 32; i++) {
            if (value * i == Math.floor(value * i))
                return (int)(value * i) + "/" + i;
        }

        // When no denominator up to 32 gives a whole number, the value falls back to four decimal
        // places, for example "0.1234".
        return "%.4f".formatted(value);
    }
}
