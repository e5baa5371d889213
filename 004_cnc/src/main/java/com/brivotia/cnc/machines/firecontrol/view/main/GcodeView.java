/*
 * Shows a program as a list of lines and keeps the list selection and the view model's selected
 * line in step. The view model's program feeds the list items, and an inner cell class draws each
 * row. The list selection is pushed back to the view model. A "select-program-line" notification
 * selects a line by its number and scrolls to it. The selected row shows run-from buttons, whose
 * visibility and actions come from the view model.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;
import com.brivotia.cnc.machines.firecontrol.utils.FireControlPseudoClasses;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.GcodeViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;

import javax.inject.Inject;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;

import org.tbee.javafx.scene.layout.MigPane;

public class GcodeView implements FxmlView<GcodeViewModel> {

    @InjectViewModel
    private GcodeViewModel viewModel;
    @FXML private ListView<ProgramLine> programLines;
    @FXML private ResourceBundle resources;
    private final NotificationCenter notificationCenter;

    @Inject
    public GcodeView(NotificationCenter notificationCenter) {
        this.notificationCenter = notificationCenter;
    }

    /**
     * Components are set up first so the cell factory exists before items are bound. Subscribing
     * last means a select request is handled only after the selection is bound to the view model.
     */
    @FXML
    private void initialize() {
        initComponents();
        initBindings();
        initNotifications();
    }

    private void initBindings() {
        // A null program becomes the empty observable list. Otherwise the program is wrapped as an
        // observable list, so the list view follows whichever program object the view model
        // currently holds.
        programLines.itemsProperty().bind(BindUtils.mapNullable(viewModel.programProperty(), FXCollections::observableList, FXCollections.emptyObservableList()));
        // This binding is one-way. Every selection change, whether by click or by
        // selectProgramLineProgrammatically, lands in the view model, and that method then reads
        // it back.
        viewModel.selectedLineProperty().bind(programLines.getSelectionModel().selectedItemProperty());
    }

    private void initComponents() {
        // Each cell receives the list so it can size itself to the list's width.
        programLines.setCellFactory(view -> new GcodeListCell(view));
    }

    private void initNotifications() {
        // The payload's first element must be an Integer line number, because it is cast and
        // unboxed here.
        notificationCenter.subscribe("select-program-line", (key, payload) -> selectProgramLineProgrammatically((Integer) payload[0]));
    }

    private void selectProgramLineProgrammatically(int lineNumber) {
//        Don't select a line twice
        int currentLineNumber = 0;
        if(viewModel.selectedLineProperty().get() != null) {
            currentLineNumber = viewModel.selectedLineProperty().get().getLineNumber();
        }
        if(currentLineNumber != lineNumber) {
            programLines.getSelectionModel().select(lineNumber - 1);
            programLines.scrollTo(lineNumber - 1);
        }
    }

    /**
     * The class is inner, not static, because it reads the outer resources and viewModel, so cells
     * can only be built once those are set. Each cell builds one root pane and reuses it for every
     * item it shows.
     */
    private class GcodeListCell extends ListCell<ProgramLine> {
        private final MigPane root = new MigPane();
        private final MigPane runFrom = new MigPane();
        private final Label labelNumber = new Label();
        private final Label labelLine = new Label();
        private final Label labelRunFrom = new Label(resources.getString("GCodeView"));
        private final Button buttonRunFromLine = new Button(resources.getString("GCodeView.Button.Label.FromLine"));
        private final Button buttonRunFromLoop = new Button(resources.getString("GCodeView.Button.Label.FromLoop"));

        /**
         * These properties mirror the cell state so it can be used in bindings. item keeps the
         * last line shown even after the cell becomes empty.
         */
        private final BooleanProperty comment = new SimpleBooleanProperty();
        private final BooleanProperty selected = new SimpleBooleanProperty();
        private final ObjectProperty<ProgramLine> item = new SimpleObjectProperty<>();
        private final IntegerProperty lineNumber = new SimpleIntegerProperty();

        public GcodeListCell(ListView<ProgramLine> view) {
            initComponents();
            initBindings();
            initActions();

            // Pref, min and max width all track the list width minus 20, which pins the cell
            // width. Example: a 400-wide list gives 380-wide cells.
            prefWidthProperty().bind(view.widthProperty().subtract(20));
            minWidthProperty().bind(view.widthProperty().subtract(20));
            maxWidthProperty().bind(view.widthProperty().subtract(20));
        }

        private void initComponents() {
            setPadding(Insets.EMPTY);

            root.minWidthProperty().bind(widthProperty());
            root.maxWidthProperty().bind(widthProperty());
            root.prefWidthProperty().bind(widthProperty());
            // There are five-unit left and right insets and no horizontal gap between the three
            // columns. The line number takes a fixed 10 percent, the text grows into the remaining
            // width, and the run-from controls keep their preferred size.
            root.setLayoutConstraints(new LC().insets("0 5 0 5").gridGapX("0"));
            root.setColumnConstraints(new AC()
                    .count(3)
                    .index(0).size("10%!").align("left")
                    .index(1).size("push").align("left").grow()
                    .index(2).size("pref!").align("center"));
            root.setRowConstraints(new AC()
                    .size("pref!"));

            // Hide mode 3 makes a hidden button give up its space, so the visible buttons stay
            // packed to the right.
            runFrom.setLayoutConstraints(new LC().insets("0").hideMode(3).alignX("right"));
            runFrom.add(labelRunFrom);
            runFrom.add(buttonRunFromLine);
            runFrom.add(buttonRunFromLoop);

            root.add(labelNumber);
            root.add(labelLine);
            root.add(runFrom);

            labelNumber.getStyleClass().add("label-line-number");
            labelRunFrom.getStyleClass().add("label-run-from");
            labelLine.getStyleClass().add("label-gcode");
        }

        private void initBindings() {
            // When there is no item, the line number becomes 0 and the text is empty.
            lineNumber.bind(BindUtils.mapNullable(item, ProgramLine::getLineNumber, 0));
            labelLine.textProperty().bind(BindUtils.mapNullable(item, ProgramLine::getText, ""));
            labelNumber.textProperty().bind(lineNumber.asString());

            comment.bind(BindUtils.mapNullable(item, ProgramLine::isComment));
            // Comment lines get the ALT pseudo-class for styling.
            BindUtils.bindPseudoClass(labelLine, FireControlPseudoClasses.ALT, comment);

            // The run-from controls show only on the selected row and only while the view model
            // allows running from a point. Each button also has its own permission flag.
            runFrom.visibleProperty().bind(selected.and(viewModel.runFromAllowedProperty()));
            buttonRunFromLine.visibleProperty().bind(viewModel.runFromLineAllowedProperty());
            buttonRunFromLoop.visibleProperty().bind(viewModel.runFromLoopAllowedProperty());
        }

        private void initActions() {
            buttonRunFromLine.setOnAction(event -> viewModel.runFromLine());
            buttonRunFromLoop.setOnAction(event -> viewModel.runFromLoop());
        }

        @Override
        protected void updateItem(ProgramLine line, boolean empty) {
            super.updateItem(line, empty);

            // When the cell is empty, the graphic is removed but item is left unchanged. The
            // labels keep the old line, unseen, until the next item arrives.
            if (line != null && !empty) {
                item.set(line);
                setGraphic(root);
            } else {
                setGraphic(null);
            }
        }

        @Override
        public void updateSelected(boolean isSelected) {
            // Copies the selection state into selected, which drives the run-from visibility
            // binding.
            super.updateSelected(isSelected);

            selected.set(isSelected);
        }
    }
}
