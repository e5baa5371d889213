package com.brivotia.cnc.desktop.view.common;

import com.brivotia.cnc.core.pojos.ProgramLine;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.desktop.view.firecontrol.RunFromHereView;
import com.brivotia.cnc.desktop.viewmodel.common.GcodeViewModel;

import de.saxsys.mvvmfx.FluentViewLoader;
import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;
import javafx.util.Callback;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.tbee.javafx.scene.layout.MigPane;

/**
 * This view controls the display of the program tab. It has a table view that
 * holds 3 columns (line no, command, run from here button) and two label
 * fields (machine status and time).
 * <p>
 * When parsing is completed, the content of line no and command are displayed.
 * <p>
 * When the table is clicked, it notifies the main view to change focus. Without
 * that, the row would be locked in focus and the arrow keys or other shortcuts
 * could no longer be used to jog and set the home point.
 * <p>
 * As lines are being processed during execution, the view highlights the latest
 * line executed.
 * <p>
 * This class is abstract because subclasses provide the machine specific checks
 * of torch and IHS state.
 * <p>
 */
public abstract class AbstractGcodeView implements FxmlView<GcodeViewModel> {
    @InjectViewModel
    protected GcodeViewModel viewModel;
    @Inject
    private NotificationCenter notificationCenter;
    @Inject
    private FxUtils fxUtils;
    @FXML
    private Label labelElapsedTime;
    @FXML
    private Label labelMachineStatus;
    @FXML
    private ResourceBundle resources;
    @FXML
    private TableView<ProgramLine> tableViewProgram;
    @FXML
    private TableColumn<ProgramLine, Boolean> tableColumnButton;
    @FXML
    private TableColumn<ProgramLine, String> tableColumnCommand;
    @FXML
    private TableColumn<ProgramLine, Integer> tableColumnNumber;
    private MigPane panelButton = new MigPane("insets 0", "push[pref!]");
    private ProgramLine selectedProgramLine;

    // -------------------------------------------------------------------------
    //
    // METHODS
    //
    // -------------------------------------------------------------------------

    protected abstract void checkIhsStatus();

    /**
     * Both checks run on disconnect and, through Platform.runLater, after every machine status
     * report.
     */
    protected abstract void checkTorchStatus();

    // -------------------------------------------------------------------------
    //
    // PRIVATE METHODS
    //
    // -------------------------------------------------------------------------

    @FXML
    private void initialize() {
        labelElapsedTime.textProperty().bind(viewModel.elapsedTimePropertyProperty());

        // The no-header style class is added when the skin is created, so it applies to the
        // rendered table.
        tableViewProgram.skinProperty().addListener((observableValue, oldSkin, newSkin) -> tableViewProgram.getStyleClass().add("no-header"));
        // Rows always mirror the view model's line list.
        tableViewProgram.itemsProperty().bind(viewModel.linesProperty());
        tableViewProgram.setRowFactory(tv -> {
            TableRow<ProgramLine> row = new TableRow<>();
            row.setOnMouseClicked(event -> {
                // Only single clicks on rows that hold a line count. Clicks on empty rows and the
                // second click of a double-click are ignored.
                if (event.getClickCount() == 1 && (!row.isEmpty())) {
                    // At most one line is marked selected: the previous one is cleared before the
                    // new one is set.
                    if (selectedProgramLine != null) {
                        selectedProgramLine.selectedProperty().set(false);
                    }
                    (row.getItem()).selectedProperty().set(true);

                    selectedProgramLine = row.getItem();
                    // Subscribers receive the program line number, not the table row index.
                    notificationCenter.publish("program-line-selected", selectedProgramLine.getLineNumber());
                }
            });

            return row;
        });

        // Widths follow the table: 10% + 55% + 30% = 95%. For example, a 500 px table gives 50,
        // 275 and 150 px.
        tableColumnNumber.prefWidthProperty().bind(tableViewProgram.widthProperty().multiply(0.10));
        tableColumnCommand.prefWidthProperty().bind(tableViewProgram.widthProperty().multiply(0.55));
        tableColumnButton.prefWidthProperty().bind(tableViewProgram.widthProperty().multiply(0.30));

        /*
        The button that lets the user start a program from any line of gcode is shown by the cell factory returned by
        getCellFactory(), which needs to be set in the table column to display the button in the row.
        The button panel itself is loaded from the RunFromHereView.
         */
        tableColumnButton.setCellFactory(getCellFactory());
        // Cells read panelButton when they update, not when the factory is set. Assigning it after
        // setCellFactory still takes effect.
        panelButton = (MigPane) FluentViewLoader.fxmlView(RunFromHereView.class).resourceBundle(resources).load().getView();

        configureObserver();
    }

    @FXML
    private void tableViewClicked(MouseEvent event) {
        // Focus goes back to the main panel, so arrow keys keep jogging instead of moving the
        // table selection.
        notificationCenter.publish("request-main-focus");
    }

    private void configureObserver() {
        NotificationObserver observer = (key, payload) -> {
            if (StringUtils.equalsAny(key, "program-parsing-finished", "program-reset")) {
                // After parsing or a reset, the table jumps back to the first row.
                highlightRow(0);
            } else if (StringUtils.equalsAny(key, "machine-disconnected", "program-parsing-cancelled")) {
                // Items are bound to the view model's list, so clearing here empties that list as
                // well.
                tableViewProgram.getItems().clear();
                checkIhsStatus();
                checkTorchStatus();
            } else if ("program-line-executed".equals(key)) {
                // payload[0] is the row index to highlight. The update is skipped when there are
                // no lines, for example after a disconnect.
                if (!tableViewProgram.getItems().isEmpty())
                    highlightRow((int) payload[0]);
            } else if ("machine-status-reported".equals(key)) {
                // Status reports can arrive off the FX thread, so the label and indicator updates
                // are queued onto it.
                Platform.runLater(() -> {
                    labelMachineStatus.setText(viewModel.getStateDescription());
                    checkIhsStatus();
                    checkTorchStatus();
                });
            }
        };
        notificationCenter.subscribe("program-reset", observer);
        notificationCenter.subscribe("machine-disconnected", observer);
        notificationCenter.subscribe("machine-status-reported", observer);
        notificationCenter.subscribe("program-line-executed", observer);
        notificationCenter.subscribe("program-parsing-cancelled", observer);
        notificationCenter.subscribe("program-parsing-finished", observer);
    }

    /**
     * Highlight and scroll to the selected row
     */
    private void highlightRow(int rowNumber) {
        // Runs on the FX thread because executed-line notifications may come from other threads.
        Platform.runLater(() -> {
            tableViewProgram.getSelectionModel().select(rowNumber);
            tableViewProgram.scrollTo(rowNumber);
        });
    }

    private Callback<TableColumn<ProgramLine, Boolean>, TableCell<ProgramLine, Boolean>> getCellFactory() {
        return new Callback<TableColumn<ProgramLine, Boolean>, TableCell<ProgramLine, Boolean>>() {
            @Override
            public TableCell<ProgramLine, Boolean> call(TableColumn<ProgramLine, Boolean> param) {
                return new TableCell<ProgramLine, Boolean>() {
                    @Override
                    public void updateItem(Boolean item, boolean empty) {
                        super.updateItem(item, empty);
                        // Cells are reused, so the graphic is cleared first. The button shows only
                        // when the view model allows it and the cell value is true.
                        setGraphic(null);
                        if (viewModel.canShowRunFromHereButton() && item != null && !empty && item) {
                            setGraphic(panelButton);
                        }
                    }
                };
            }
        };
    }
}
