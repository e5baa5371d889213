/*
 * Runs the program execution panel: it binds the start, pause, stop and load buttons and the
 * action label to view model state, turns view model events into popups and alert-bar entries, and
 * adds keyboard shortcuts to the panel's scene. Start either resumes a paused run through the view
 * model or publishes "start-program" on the notification center for a listener elsewhere to act
 * on. Files are chosen with a FileChooser and handed to the view model; replacing clears the
 * program list first. initialize must run after the view model, resource bundle and FXML fields
 * are injected, since every init step reads them.
 */
package com.brivotia.cnc.cutcontrol.view.left;

import com.brivotia.cnc.core.grbl.ErrorCodeResolver;
import com.brivotia.cnc.cutcontrol.manager.AlertData;
import com.brivotia.cnc.cutcontrol.model.CutControlProgram;
import com.brivotia.cnc.cutcontrol.model.ObservableCutControlProgram;
import com.brivotia.cnc.cutcontrol.view.middle.AlertBarView;
import com.brivotia.cnc.cutcontrol.viewmodel.left.ExecutionViewModel;
import com.brivotia.cnc.expcore.grbl.GrblError;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ListChangeListener;
import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.stage.FileChooser;

import javax.inject.Inject;

import org.kordamp.ikonli.javafx.FontIcon;

public class ExecutionView implements FxmlView<ExecutionViewModel> {

    @InjectViewModel
    ExecutionViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    Parent panelExecutionView;

    @FXML
    Label labelAction;

    @FXML
    Button buttonLoadProgram;

    @FXML
    FontIcon iconUpload;

    @FXML
    Parent popupChecking;

    @FXML
    Button buttonPause;

    @FXML
    Button buttonStart;

    @FXML
    Button buttonStop;

    @FXML
    Button buttonReplaceProgram;

    /**
     * Alt+R starts or resumes and Alt+S stops; modifiers left unnamed must be up, so the Space
     * combination matches only when Space is pressed alone.
     */
    private final KeyCombination startOrResumeKeyCombination =
            new KeyCodeCombination(KeyCode.R, KeyCombination.ALT_DOWN);

    private final KeyCombination stopKeyCombination =
            new KeyCodeCombination(KeyCode.S, KeyCombination.ALT_DOWN);

    private final KeyCombination pauseKeyCombination =
            new KeyCodeCombination(KeyCode.SPACE);

    /**
     * Idle label of the start button, kept as its own property so the executing/paused binding
     * below can fall back to it.
     */
    private final StringProperty startButtonText = new SimpleStringProperty("");

    private final NotificationCenter notificationCenter;

    private final ErrorCodeResolver errorCodeResolver;

    private final PopupManager popupManager;

    /**
     * Last checking popup shown; null until the first program check starts, and replaced each time
     * a new check starts.
     */
    private Popup checkingPopup;

    @Inject
    public ExecutionView(NotificationCenter notificationCenter,
                         ErrorCodeResolver errorCodeResolver,
                         PopupManager popupManager) {
        this.notificationCenter = notificationCenter;
        this.errorCodeResolver = errorCodeResolver;
        this.popupManager = popupManager;
    }

    @FXML
    public void initialize() {
        initBindings();
        initEvents();
        initShortcuts();
    }


    private void initBindings() {

        // EasyBind.combine recomputes on a change to either property; for example program number 3
        // with showing enabled gives the Start text plus " #3", while 0 or showing disabled gives
        // the bare Start text.
        startButtonText.bind(EasyBind.combine(
                viewModel.selectedProgramNumberProperty(),
                viewModel.showSelectedProgramNumberProperty(),
                this::getStartButtonText
        ));

        // Not executing shows the idle start label; executing and paused shows Resume; executing
        // and not paused shows Running.
        buttonStart.textProperty().bind(
                Bindings.when(viewModel.executingProperty())
                        .then(Bindings.when(viewModel.pausedProperty())
                                .then(resources.getString("ExecutionView.Button.Resume"))
                                .otherwise(resources.getString("ExecutionView.Button.Running")))
                        .otherwise(startButtonText)
        );

        buttonPause.textProperty().bind(
                Bindings.when(viewModel.pausedProperty())
                        .then(resources.getString("ExecutionView.Button.Paused"))
                        .otherwise(resources.getString("ExecutionView.Button.Pause"))
        );

        // Only the label follows the pause state; the button always calls stop on the view model.
        buttonStop.textProperty().bind(
                Bindings.when(viewModel.pausedProperty())
                        .then(resources.getString("ExecutionView.Button.Reset"))
                        .otherwise(resources.getString("ExecutionView.Button.Stop"))
        );

        buttonLoadProgram.disableProperty().bind(viewModel.programLoadingRestricted());

        // Runs only on later list changes, so the icon and replace button keep their FXML state
        // until the first add or remove. With any program loaded the icon becomes the folder-plus
        // icon; the replace button is shown and takes layout space only when exactly one program
        // is loaded, since setManaged(false) also drops its room.
        viewModel.getPrograms().addListener((ListChangeListener<ObservableCutControlProgram>) c -> {
            if (!viewModel.getPrograms().isEmpty()) {
                iconUpload.setIconLiteral("fas-folder-plus");
            } else {
                iconUpload.setIconLiteral("fas-file-upload");
            }
            buttonReplaceProgram.setVisible(viewModel.getPrograms().size() == 1);
            buttonReplaceProgram.setManaged(viewModel.getPrograms().size() == 1);
        });

        // wrapList(...).reduce(Stream::toList) gives an observable List snapshot that follows the
        // program list, so the label updates on program changes as well as on operation name
        // changes.
        labelAction.textProperty().bind(
                EasyBind.combine(
                        EasyBind.wrapList(viewModel.getPrograms()).reduce(Stream::toList),
                        viewModel.operationNameProperty(),
                        this::getDisplayAction
                )
        );

    }

    private void initEvents() {
        viewModel.onProgramExecutionSuccessful().subscribeFXThread(ignored -> {
            showSuccessfulPopup();
        });

        viewModel.onAllProgramsCompleted().subscribeFXThread(ignored -> {
            showAllProgramsCompletedPopup();
        });

        viewModel.onProgramExecutionError().subscribeFXThread(error -> {
            showErrorPopup(error);
        });

        viewModel.onM0CommandExecuted().subscribeFXThread(ignored -> {
            showM0Popup();
        });

        viewModel.onProgramCheckStarted().subscribe(ignored -> {
            showCheckingProgramPopup();
        });

        viewModel.onProgramCheckFinished().subscribe(ignored -> {
            hideCheckingProgramPopup();
        });

        viewModel.onProgramCheckFailed().subscribe(error -> {
            showCheckErrorPopup(error);
        });

        viewModel.onCompletedProgramRunRequested().subscribe(program -> {
            showCompletedProgramRunPopup(program);
        });
    }

    private void initShortcuts() {
        // The scene is not yet set when initialize runs, so the key handler is added once the
        // panel is placed in a scene; because it sits on the scene, it reacts whichever control
        // has focus.
        panelExecutionView.sceneProperty().addListener((observable, oldScene, newScene) -> {
            newScene.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
                // Button.fire does nothing on a disabled button, so the shortcuts obey the same
                // disable state as clicks.
                if (startOrResumeKeyCombination.match(event)) {
                    buttonStart.fire();
                }
                if (pauseKeyCombination.match(event)) {
                    buttonPause.fire();
                }
                if (stopKeyCombination.match(event)) {
                    buttonStop.fire();
                }
            });
        });
    }

    @FXML
    public void startOrResume() {
        // A paused run resumes through the view model; otherwise the start is only announced as
        // "start-program", and the listener on the notification center performs it.
        if (viewModel.isPaused()) {
            viewModel.resume();
        } else {
            notificationCenter.publish("start-program");
        }
    }

    @FXML
    public void pause() {
        viewModel.pause();
    }

    @FXML
    public void stop() {
        viewModel.stop();
    }

    /**
     * Information popups close on any key press; the error popups below do not set that option.
     */
    private void showSuccessfulPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withContent(getClass().getResource("/markdown/execution/execution_successful.md"))
                .withTitle(resources.getString("Popup.ProgramCompleted.Title"))
                .withCloseOnAnyKeyPress(true)
                .withDefaultButton(resources.getString("Popup.Button.Close"))
                .withWidth(600)
                .build()
        );
    }

    private void showAllProgramsCompletedPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withContent(getClass().getResource("/markdown/execution/all_programs_completed.md"))
                .withTitle(resources.getString("Popup.ProgramsCompleted.Title"))
                .withCloseOnAnyKeyPress(true)
                .withDefaultButton(resources.getString("Popup.Button.Close"))
                .withWidth(600)
                .build()
        );
    }

    private void showErrorPopup(GrblError error) {
        // The error text is resolved once and shared by the alert-bar entry and the popup. The
        // alert is posted with runLater, so it reaches the alert queue later on the FX thread,
        // after the popup has been requested.
        String errorMessage = errorCodeResolver.resolve(error.code());
        Platform.runLater(() -> notificationCenter.publish(AlertBarView.ADD_TO_ALERT_QUEUE, new AlertData(resources.getString("Popup.ProgramError.Title") + ": " + errorMessage, AlertData.AlertLevel.ERROR)));
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withContent(getClass().getResource("/markdown/execution/execution_error.md"))
                .withParameter("line_number", error.commandId())
                .withParameter("line_text", error.command().strip())
                .withParameter("error_message", errorMessage)
                .withTitle(resources.getString("Popup.ProgramError.Title"))
                .withDefaultButton(resources.getString("Popup.Button.Close"))
                .withWidth(600)
                .build()
        );
    }

    private void showM0Popup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withContent(getClass().getResource("/markdown/execution/execution_paused_by_m0.md"))
                .withTitle(resources.getString("Popup.ProgramPausedByM0.Title"))
                .withDefaultButton(resources.getString("Popup.Button.Ok"))
                .withWidth(650)
                .build()
        );
    }

    private void showCompletedProgramRunPopup(ObservableCutControlProgram program) {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.CONFIRMATION)
                .withTitle(resources.getString("Popup.ProgramAlreadyCompleted.Title"))
                .withContent(getClass().getResource("/markdown/execution/program_already_completed.md"))
                .withDefaultButton(resources.getString("Popup.ProgramAlreadyCompleted.Button.CycleStart"), () -> {
                    program.reset();
                    viewModel.start();
                })
                .withButton(resources.getString("Popup.Button.Cancel"))
                .withWidth(600)
                .build()
        );
    }

    private void showCheckingProgramPopup() {
        // The popup wraps the FXML node popupChecking, and its handle is kept so the finish event
        // can close it; a second check start replaces the handle.
        checkingPopup = popupManager.showPopup(
                new CustomPopup(popupChecking, true)
        );
    }

    private void hideCheckingProgramPopup() {
        // A finish with no prior start finds null and does nothing.
        if (checkingPopup != null) {
            checkingPopup.close();
        }
    }

    private void showCheckErrorPopup(GrblError error) {
        // Same alert-then-popup pattern as run errors, but the error code is resolved twice, once
        // for the alert and once for the popup text.
        Platform.runLater(() -> notificationCenter.publish(AlertBarView.ADD_TO_ALERT_QUEUE, new AlertData(resources.getString("Popup.ProgramCheckError.Title") + ": " + errorCodeResolver.resolve(error.code()), AlertData.AlertLevel.ERROR)));
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.ProgramCheckError.Title"))
                .withContent(getClass().getResource("/markdown/program/check_error.md"))
                .withParameter("line_number", error.commandId())
                .withParameter("line_text", error.command().strip())
                .withParameter("error_text", errorCodeResolver.resolve(error.code()))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build()
        );
    }

    /**
     * A cancelled dialog returns null, which Optional turns into no call; a chosen file goes to
     * the view model unchanged.
     */
    public void loadProgram() {
        File programLoadFolder = viewModel.getProgramLoadFolder();
        File selectedFile = getFileChooser(programLoadFolder)
                .showOpenDialog(panelExecutionView.getScene().getWindow());
        Optional.ofNullable(selectedFile).ifPresent(file -> viewModel.loadProgram(file));
    }

    public void replaceProgram() {
        File programLoadFolder = viewModel.getProgramLoadFolder();
        File selectedFile = getFileChooser(programLoadFolder)
                .showOpenDialog(panelExecutionView.getScene().getWindow());
        Optional.ofNullable(selectedFile).ifPresent(file -> {
            // Clearing first leaves the list with only what loadProgram adds for the new file; the
            // clear also fires the list listener above.
            viewModel.getPrograms().clear();
            viewModel.loadProgram(file);
        });
    }

    private FileChooser getFileChooser(File initialDirectory) {
        String extensionFilterTitle = resources.getString("ExecutionView.Label.Extensions");

        // The single filter limits the dialog to .gcode, .nc, .tap and .txt files.
        FileChooser.ExtensionFilter extensionFilter = new FileChooser.ExtensionFilter(
                extensionFilterTitle, "*.gcode", "*.nc", "*.tap", "*.txt"
        );

        FileChooser fileChooser = new FileChooser();
        fileChooser.setInitialDirectory(initialDirectory);
        fileChooser.getExtensionFilters().addAll(extensionFilter);
        return fileChooser;
    }

    /**
     * Priority: an active operation name wins, then one program shows its own name, several show
     * the multiple-programs text, and an empty list prompts to load. Example: two programs and no
     * operation give the MultiplePrograms string.
     */
    private String getDisplayAction(List<? extends CutControlProgram> programs, String operationName) {
        if (operationName != null) {
            return operationName;
        }
        if (programs.size() == 1) {
            return programs.get(0).getName();
        }
        if (programs.size() > 1) {
            return resources.getString("ExecutionView.Label.MultiplePrograms");
        }
        return resources.getString("ExecutionView.Label.LoadProgram");
    }

    private String getStartButtonText(Number selectedProgramNumber, Boolean showNumber) {
        int number = selectedProgramNumber.intValue();
        if (number > 0 && showNumber) {
            return resources.getString("ExecutionView.Button.Start") + " #" + number;
        } else {
            return resources.getString("ExecutionView.Button.Start");
        }
    }
}
