/*
 * Drives the program panel: loading, saving and reverting a cut program, plus the start, pause and
 * stop controls, all backed by ProgramViewModel. After FXML injection, initialize binds button
 * states and texts to the view model's loaded, executing and paused flags, starts a looping blink
 * timeline, subscribes to program notifications, and installs keyboard shortcuts once the panel is
 * placed in a scene. Notifications from the global NotificationCenter and from the view model open
 * markdown dialogs through PopupManager. A blurred validating popup is held in a field from the
 * parsing-started notification until an outcome notification closes it. The button handlers only
 * pick files and forward to the view model.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.core.ui.popup.BlurPopupBuilder;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.core.ui.utils.Shortcuts;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramCheckResult;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramValidationState;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;
import com.brivotia.cnc.machines.firecontrol.utils.FireControlPseudoClasses;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.ProgramViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.TextFlow;
import javafx.stage.FileChooser;
import javafx.util.Duration;

import javax.inject.Inject;

import org.kordamp.ikonli.javafx.FontIcon;

/**
 * View of the Program panel
 */
public class ProgramView implements FxmlView<ProgramViewModel> {

    @InjectViewModel
    private ProgramViewModel viewModel;

    @FXML private Button                buttonLoadFile;
    @FXML public  Button                buttonRevertToOriginal;
    @FXML public  Button                buttonSaveFile;
    @FXML private Button                buttonPause;
    @FXML private Button                buttonStart;
    @FXML private Button                buttonStop;
    @FXML private FontIcon              iconStart;
    @FXML private FontIcon              iconRunning;
    @FXML private Label                 labelFilename;
    /**
     * Besides showing the load prompt, this is the node whose scene is watched to install the
     * keyboard shortcuts.
     */
    @FXML private TextFlow              panelLoadProgram;
    @FXML private ResourceBundle        resources;
    @FXML private Tooltip               tooltipFilename;

    /**
     * True while a program executes and is not paused; it feeds both the start button's running
     * icon and its BLINKING pseudo-class, so the two always agree.
     */
    private final BooleanProperty       startButtonBlinking;

    private final FxUtils               fxUtils;
    private final NotificationCenter    notificationCenter;
    private final PopupManager          popupManager;
    private final ResourceBundle        errorCodes;
    private final ResourceBundle        alarmCodes;

    /**
     * Most recent blurred popup opened by showValidatingProgramPopup; null until the first
     * parsing-started notification arrives.
     */
    private Popup validatingPopup;

    @Inject
    public ProgramView(FxUtils fxUtils, NotificationCenter notificationCenter, PopupManager popupManager)
    {
        this.startButtonBlinking = new SimpleBooleanProperty();
        // Error and alarm message bundles are always loaded for Locale.US, not the default locale;
        // their keys are the codes written as decimal strings.
        this.errorCodes = ResourceBundle.getBundle("i18n/ErrorCodes", Locale.US);
        this.alarmCodes = ResourceBundle.getBundle("i18n/AlarmCodes", Locale.US);
        this.fxUtils = fxUtils;
        this.notificationCenter = notificationCenter;
        this.popupManager = popupManager;
    }

    @FXML
    private void initialize()
    {
        initBindings();
        initAnimations();
        initEventListeners();

        // When the scene containing this view is set or changed, initialize the shortcuts
        panelLoadProgram.sceneProperty().addListener((observable, oldScene, newScene) -> initShortcuts(newScene));
    }

    /**
     * Every control state below is a live binding on view model properties, so the view never sets
     * these values directly; calling set on a bound property elsewhere would throw.
     */
    private void initBindings()
    {
        // Load program button is disabled unless a program can be loaded
        buttonLoadFile.disableProperty().bind(viewModel.programCanBeLoadedProperty().not());

        // Save program button is disabled unless a program can be saved
        buttonSaveFile.disableProperty().bind(viewModel.programCanBeSavedProperty().not());

        // Revert to original button is shown only if a result of a program can be reverted
        buttonRevertToOriginal.visibleProperty().bind(viewModel.programCanBeRevertedProperty());

        // Panel is visible unless a program is loaded
        panelLoadProgram.visibleProperty().bind(viewModel.programLoadedProperty().not());
        // Shown exactly when the load panel above is hidden, because both follow programLoaded
        // with opposite sense.
        labelFilename.visibleProperty().bind(viewModel.programLoadedProperty());

        // Filename
        labelFilename.textProperty().bind(viewModel.programNameProperty());
        // The tooltip follows the label rather than the view model, so both always show the same
        // name.
        tooltipFilename.textProperty().bind(labelFilename.textProperty());

        // Start button is disabled unless a program is loaded
        buttonStart.disableProperty().bind(viewModel.programLoadedProperty().not());

        // Pause button is disabled unless a program is executing
        buttonPause.disableProperty().bind(viewModel.programExecutingProperty().not());

        // Start button text depends on the program state
        startButtonBlinking.bind(viewModel.programExecutingProperty().and(viewModel.programPausedProperty().not()));
        // Three texts: when not executing it reads Start whatever the paused flag is; when
        // executing and paused it reads Resume; when executing and not paused it reads Running.
        // One button both starts and resumes, matching startOrResume. The graphic below switches
        // to the running icon only in the Running case.
        buttonStart.textProperty().bind(
            Bindings.when(viewModel.programExecutingProperty())
                    .then(
                            Bindings.when(viewModel.programPausedProperty())
                                    .then(resources.getString("ProgramView.Label.Resume"))
                                    .otherwise(resources.getString("ProgramView.Label.Running"))
                    ).otherwise(resources.getString("ProgramView.Label.Start"))
        );

        // Start button has a running animation when a program is executing
        buttonStart.graphicProperty().bind(
                Bindings.when(startButtonBlinking)
                        .then(iconRunning)
                        .otherwise(iconStart));

        // Pause button text depends on the program state
        buttonPause.textProperty().bind(
            Bindings.when(viewModel.programPausedProperty())
                    .then(resources.getString("ProgramView.Label.Paused"))
                    .otherwise(resources.getString("ProgramView.Label.Pause"))
        );

        // While paused the stop button reads Reset, otherwise Stop; the same stop() handler runs
        // in both cases.
        buttonStop.textProperty().bind(
            Bindings.when(viewModel.programPausedProperty())
                    .then(resources.getString("ProgramView.Label.Reset"))
                    .otherwise(resources.getString("ProgramView.Label.Stop"))
        );
    }

    private void initAnimations()
    {
        // One-second cycle with no key frame at zero: BLINK stays off until 0.6 s, is on from 0.6
        // s to 1.0 s, then the cycle restarts. So each second has 0.6 s off and 0.4 s on.
        Timeline timeline = new Timeline();

        timeline.getKeyFrames().addAll(
                // Set the BLINK pseudo class to true for StartButton and PauseButton after 0.6 seconds
                new KeyFrame(Duration.seconds(0.6), event -> {
                    buttonStart.pseudoClassStateChanged(FireControlPseudoClasses.BLINK, true);
                    buttonPause.pseudoClassStateChanged(FireControlPseudoClasses.BLINK, true);
                }),
                // Set the BLINK pseudo class back to false after one second
                new KeyFrame(Duration.seconds(1.0), event -> {
                    buttonStart.pseudoClassStateChanged(FireControlPseudoClasses.BLINK, false);
                    buttonPause.pseudoClassStateChanged(FireControlPseudoClasses.BLINK, false);
                })
        );

        // Cycle forever
        timeline.setCycleCount(Animation.INDEFINITE);
        // The timeline plays from initialization onward and never looks at program state; the
        // state is carried by the separate BLINKING pseudo-classes bound below.
        timeline.play();
        // The pause button is BLINKING while paused and the start button while running unpaused,
        // so at most one of the two is marked at a time.
        BindUtils.bindPseudoClass(buttonPause, FireControlPseudoClasses.BLINKING, viewModel.programPausedProperty());
        BindUtils.bindPseudoClass(buttonStart, FireControlPseudoClasses.BLINKING, startButtonBlinking);
    }

    private void initEventListeners()
    {
        // A finished or cancelled program only resets the view model here; no dialog is opened by
        // these subscriptions.
        notificationCenter.subscribe("program-finished", (topic, data) -> viewModel.reset());
        notificationCenter.subscribe("machine-disconnected-during-execution", (topic, data) -> showMachineDisconnectedAlert());
        notificationCenter.subscribe("program-cancelled", (topic, data) -> viewModel.reset());
        // Publishers must send the ProgramLine first and an Integer error code second; any other
        // payload shape fails inside this subscriber with a cast or index exception.
        notificationCenter.subscribe("program-error", (topic, data) -> showProgramErrorAlert((ProgramLine) data[0], (int) data[1]));
        notificationCenter.subscribe("program-parsing-finished", (topic, data) -> onParsingFinished());
        notificationCenter.subscribe("program-validation-failed", (topic, data) -> showValidationErrorAlert((ProgramValidationState) data[0]));
        notificationCenter.subscribe("program-check-failed", (topic, data) -> showCheckErrorAlert((ProgramCheckResult) data[0]));

        // These topics come from the view model's own notification channel rather than the global
        // NotificationCenter; for a save error, data[0] is the message text.
        viewModel.subscribe("program-saved-ok", (topic, data) -> showProgramSavedOkAlert());
        viewModel.subscribe("program-saved-error", (topic, data) -> showProgramSaveErrorAlert((String) data[0]));

        // Show and hide the popup while the program is being parsed and validated
        notificationCenter.subscribe("program-parsing-started", ((topic, data) -> showValidatingProgramPopup()));
        // Each of these four outcomes closes the validating popup. Check failure, validation
        // failure and parsing finished also trigger their own handlers subscribed above.
        // program-incompatible only closes the popup.
        notificationCenter.subscribe("program-check-failed", (topic, data) -> hideValidatingProgramPopup());
        notificationCenter.subscribe("program-incompatible", (topic, data) -> hideValidatingProgramPopup());
        notificationCenter.subscribe("program-validation-failed", (topic, data) -> hideValidatingProgramPopup());
        notificationCenter.subscribe("program-parsing-finished", (topic, data) -> hideValidatingProgramPopup());
    }

    /**
     * Installed as a scene-wide event filter, so keys are caught in the capture phase before the
     * focused control sees them, and consuming the event keeps it from that control. The chain
     * tries start, then pause, then stop; a match whose button is disabled is not consumed and
     * falls through to the next check.
     */
    private void initShortcuts(Scene scene)
    {
        // The start, pause and stop shortcuts fire the matching button if that button is enabled
        scene.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (Shortcuts.START_PROGRAM.getShortcut().match(event) && !buttonStart.isDisabled()) {
                // fire() runs the button's action as a click would, so the FXML handler and its
                // view model call are reused.
                buttonStart.fire();
                event.consume();
            } else if (Shortcuts.PAUSE_PROGRAM.getShortcut().match(event) && !buttonPause.isDisabled()) {
                buttonPause.fire();
                event.consume();
            } else if (Shortcuts.STOP_PROGRAM.getShortcut().match(event) && !buttonStop.isDisabled()) {
                buttonStop.fire();
                event.consume();
            }
        });
    }

    @FXML
    private void startOrResume()
    {
        viewModel.startOrResume();
    }

    @FXML
    private void stop()
    {
        viewModel.stop();
    }

    @FXML
    private void pause()
    {
        viewModel.pause();
    }

    @FXML
    private void saveFile()
    {
        // The dialog is owned by the main scene's window and returns null when cancelled; the
        // result goes to saveProgram either way.
        File file = getFileChooser(false).showSaveDialog(fxUtils.getMainScene().getWindow());
        viewModel.saveProgram(file);
    }

    @FXML
    private void loadFile()
    {
        // As with saving, a cancelled dialog yields null, which is passed straight to
        // parseProgram.
        File file = getFileChooser(true).showOpenDialog(fxUtils.getMainScene().getWindow());
        viewModel.parseProgram(file);
    }

    @FXML
    private void revertToOriginal()
    {
        viewModel.revertToOriginal();
    }

    private void onParsingFinished()
    {
        if (viewModel.canShowNoH1Alert()) {
            showNoH1Alert();
        }
    }

    private FileChooser getFileChooser(boolean load) {
        // Loading uses the open chooser rooted at the program folder; saving uses the save chooser
        // seeded with the save folder and the current program name.
        return load ? fxUtils.getLoadFileChooser(viewModel.getProgramFolder())
                : fxUtils.getSaveFileChooser(viewModel.getSaveFolder(), viewModel.getProgramName());
    }

    private void showProgramSavedOkAlert()
    {
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.INFORMATION)
                        .withTitle(resources.getString("Popup.Title.ProgramSaved"))
                        .withContent(getClass().getResource("/markdown/program_saved.md"))
                        .withButton(resources.getString("Popup.Button.Close"))
                        .withWidth(500)
                        .build()
        );
    }

    private void showProgramSaveErrorAlert(String errorText)
    {
        // errorText is data[0] of the program-saved-error notification and fills the error_text
        // parameter of the markdown content.
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.ERROR)
                        .withTitle(resources.getString("Popup.Title.ProgramSaveFailure"))
                        .withContent(getClass().getResource("/markdown/program_save_failure.md"))
                        .withParameter("error_text", errorText)
                        .withButton(resources.getString("Popup.Button.Close"))
                        .withWidth(500)
                        .build()
        );
    }

    private void showMachineDisconnectedAlert()
    {
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.ERROR)
                        .withTitle(resources.getString("Popup.Title.MachineDisconnected"))
                        .withContent(getClass().getResource("/markdown/machine_disconnected.md"))
                        .withButton(resources.getString("Popup.Button.Close"))
                        .withWidth(500)
                        .build()
        );
    }

    private void showProgramCancelledAlert()
    {
        // Pressing Close also resets the view model through the button's action.
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.INFORMATION)
                        .withTitle(resources.getString("Popup.Title.ProgramCancelled"))
                        .withContent(getClass().getResource("/markdown/program_cancelled.md"))
                        .withButton(resources.getString("Popup.Button.Close"), viewModel::reset)
                        .build()
        );
    }

    private void showProgramFinishedAlert()
    {
        // Close is the default button and resets the view model; the dialog also closes on any key
        // press.
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.INFORMATION)
                        .withTitle(resources.getString("Popup.Title.ProgramCompleted"))
                        .withContent(getClass().getResource("/markdown/program_completed.md"))
                        .withDefaultButton(resources.getString("Popup.Button.Close"), viewModel::reset)
                        .withCloseOnAnyKeyPress(true)
                        .build()
        );
    }

    private void showProgramErrorAlert(ProgramLine line, int errorCode)
    {
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.ERROR)
                        .withTitle(resources.getString("Popup.Title.ProgramError"))
                        .withContent(getClass().getResource("/markdown/program_error.md"))
                        .withParameter("line_number", line.getLineNumber())
                        .withParameter("error_message", errorCodes.getString(String.valueOf(errorCode)))
                        .withButton(resources.getString("Popup.Button.RetryCut"), viewModel::retryCut)
                        .withButton(resources.getString("Popup.Button.Reset"), viewModel::reset)
                        .withWidth(500)
                        .build()
        );
    }

    private void showValidationErrorAlert(ProgramValidationState state)
    {
        // The state's toString() is used as a key into the view's own bundle, so every state that
        // can be published needs an entry there, or getString throws.
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.ERROR)
                        .withTitle(resources.getString("Popup.Title.ValidationError"))
                        .withContent(getClass().getResource("/markdown/program_validation_error.md"))
                        .withParameter("error_text", resources.getString(state.toString()))
                        .withButton(resources.getString("Popup.Button.Close"))
                        .withWidth(500)
                        .build()
        );
    }

    /**
     * Shows the failing line's number and text with the message looked up in errorCodes by the
     * error code, or in alarmCodes for an alarm.
     */
    private void showCheckErrorAlert(ProgramCheckResult result)
    {
        // Example: when isAlarm is true and the code is 3, error_text is read from key "3" in
        // AlarmCodes; when isAlarm is false, the same key is read from ErrorCodes.
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.ERROR)
                        .withTitle(resources.getString("Popup.Title.CheckError"))
                        .withContent(getClass().getResource("/markdown/program_check_error.md"))
                        .withParameter("line_number", result.getLineWithError().getLineNumber())
                        .withParameter("line_text", result.getLineWithError().getText())
                        .withParameter("error_text", (result.isAlarm() ? alarmCodes : errorCodes).getString(String.valueOf(result.getErrorCode())))
                        .withButton(resources.getString("Popup.Button.Close"))
                        .withWidth(500)
                        .build()
        );
    }

    private void showNoH1Alert()
    {
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.WARNING)
                        .withTitle(resources.getString("Popup.Title.NoThcActivation"))
                        .withContent(getClass().getResource("/markdown/program_no_thc.md"))
                        .withButton(resources.getString("Popup.Button.Close"))
                        .withWidth(600)
                        .build()
        );
    }

    private void showValidatingProgramPopup()
    {
        // Replaces any earlier reference, so a later hide closes only the most recently opened
        // popup.
        validatingPopup = popupManager.showPopup(
                new BlurPopupBuilder()
                        .withMessage(resources.getString("Popup.Message.ValidatingProgram"))
                        .build()
        );
    }

    private void hideValidatingProgramPopup()
    {
        // Nothing is closed if an outcome notification arrives before any parsing-started
        // notification.
        if (validatingPopup != null) {
            validatingPopup.close();
        }
    }
}
