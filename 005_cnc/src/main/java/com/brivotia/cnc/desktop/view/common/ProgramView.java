/*
 * Runs the program control panel: loading a file, starting, resuming, pausing and stopping a
 * program, plus the dialogs around those steps. The click handlers only forward requests to the
 * view model. The panel's look changes when notifications arrive from the notification center. One
 * observer maps each notification key to a state method, and those methods set labels, icons, the
 * state style class and two blinking timelines. Loading goes through an optional replace
 * confirmation, then the file chooser, then parsing, and the main scene stays blurred behind a
 * parsing dialog until parsing finishes or is cancelled.
 */
package com.brivotia.cnc.desktop.view.common;

import com.brivotia.cnc.core.ui.utils.AlertBuilder;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.core.ui.utils.Shortcuts;
import com.brivotia.cnc.desktop.view.firecontrol.ArcVoltageLostView;
import com.brivotia.cnc.desktop.view.firecontrol.RunFromLineView;
import com.brivotia.cnc.desktop.view.firecontrol.ThcSettingsView;
import com.brivotia.cnc.desktop.viewmodel.common.ParsingViewModel;
import com.brivotia.cnc.desktop.viewmodel.common.ProgramViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.ViewTuple;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import java.util.Optional;
import java.util.ResourceBundle;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.effect.GaussianBlur;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.stage.FileChooser;
import javafx.stage.Window;
import javafx.util.Duration;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.kordamp.ikonli.javafx.FontIcon;
import org.tbee.javafx.scene.layout.MigPane;

import static de.saxsys.mvvmfx.FluentViewLoader.fxmlView;
import static javafx.application.Platform.runLater;
import static javafx.scene.paint.Color.rgb;

public class ProgramView implements FxmlView<ProgramViewModel> {

    @InjectViewModel
    private ProgramViewModel viewModel;

    @Inject
    private FxUtils fxUtils;

    @Inject
    private NotificationCenter notificationCenter;

    @FXML
    private Button buttonPause;

    @FXML
    private Button buttonUpload;

    @FXML
    private Button buttonStart;

    @FXML
    private Button buttonStop;

    @FXML
    private FontIcon iconStart;

    @FXML
    private FontIcon iconRunning;

    @FXML
    private Label labelFilename;

    @FXML
    private Label labelPause;

    @FXML
    private Label labelStart;

    @FXML
    private Label labelStop;

    @FXML
    private MigPane panelLoadProgram;

    @FXML
    private ResourceBundle resources;

    /**
     * Rounded fills (corner radius 8) that the blinking timelines place on the Start and Pause
     * buttons. Green is the running colour, orange the paused colour and grey the dim phase of
     * each blink.
     */
    private final Background greenBackground = new Background(new BackgroundFill(rgb(89, 166, 12), new CornerRadii(8), Insets.EMPTY));

    private final Background greyBackground = new Background(new BackgroundFill(rgb(43, 43, 43), new CornerRadii(8), Insets.EMPTY));

    private final Background orangeBackground = new Background(new BackgroundFill(rgb(228, 121, 41), new CornerRadii(8), Insets.EMPTY));

    /**
     * Built once in initialize and then reused. Calling stop and later play restarts a blink from
     * its first keyframe.
     */
    private Timeline timelineStart;

    private Timeline timelinePause;

    @FXML
    private void initialize() {
        // Wiring is done once, after the FXML fields, the resource bundle and the injected helpers
        // are in place, because every state method uses them.
        configureObserver();
        configureShortcutsListener();
        preloadAlerts();

        timelinePause = configureAnimation(buttonPause, orangeBackground);
        timelineStart = configureAnimation(buttonStart, greenBackground);
    }

    @FXML
    private void pauseProgram() {
        viewModel.pauseProgram();
    }

    @FXML
    private void selectFile() {
        Window owner = fxUtils.getMainScene().getWindow();
        // A loaded program is replaced only when the confirmation returns YES. Any other button,
        // or closing the dialog, keeps the current program and skips the file chooser.
        if (viewModel.isProgramLoaded()) {
            Alert alert = new AlertBuilder()
                    .withScene(fxUtils.getMainScene())
                    .withText(
                            fxUtils.createTextNode(resources.getString("Alert.ReplaceProgram.Text.Warning").concat(" "), true),
                            fxUtils.createTextNode(resources.getString("Alert.ReplaceProgram.Text.Message")))
                    .withType(Alert.AlertType.CONFIRMATION)
                    .build();
            Optional<ButtonType> result = alert.showAndWait();
            if (result.isPresent() && result.get() == ButtonType.YES) {
                // showOpenDialog blocks until the chooser closes and returns null when the user
                // cancels. That value goes to the view model unchanged.
                viewModel.parseProgram(getFileChooser().showOpenDialog(owner));
            }
        } else {
            viewModel.parseProgram(getFileChooser().showOpenDialog(owner));
        }
        // Published on every path, including a refused replace and a cancelled chooser.
        notificationCenter.publish("request-main-focus");
    }

    @FXML
    private void startOrResumeProgram() {
        viewModel.startOrResumeProgram();
    }

    @FXML
    private void stopProgram() {
        viewModel.stopProgram();
        notificationCenter.publish("request-main-focus");
    }

    /**
     * Puts the panel in the no-program state: Start and Pause disabled, filename hidden and load
     * panel shown. Slot 1 of each button's style class list holds its state class, so that list
     * needs at least two entries or set throws.
     */
    private void changeUIForMachineDisconnected() {
        buttonPause.setDisable(true);
        buttonStart.getStyleClass().set(1, "button-start-not-ready");
        buttonStart.setDisable(true);
        buttonUpload.getStyleClass().set(1, "button-upload-not-ready");
        labelFilename.setVisible(false);
        panelLoadProgram.setVisible(true);
    }

    /**
     * Stopping a timeline leaves the button on whatever background the last frame set, so both
     * backgrounds are cleared here. The idle labels and Start icon come back, and Upload is
     * enabled again so a new file can be chosen.
     */
    private void changeUIForProgramCancelledOrFinished() {
        timelineStart.stop();
        timelinePause.stop();
        buttonStart.setBackground(null);
        buttonPause.setBackground(null);
        buttonPause.setDisable(true);
        buttonStart.getStyleClass().set(1, "button-start-ready");
        buttonUpload.setDisable(false);
        iconStart.setVisible(true);
        iconRunning.setVisible(false);
        labelStart.setText(resources.getString("ProgramView.Label.Start"));
        labelStop.setText(resources.getString("ProgramView.Label.Stop"));
        labelPause.setText(resources.getString("ProgramView.Label.Pause"));
    }

    private void changeUIForProgramGeneratedOrParsingFinished() {
        // When the view model refuses the program, the panel keeps its current state and only the
        // parsing blur is removed.
        if (viewModel.canStartProgram()) {
            buttonStart.getStyleClass().set(1, "button-start-ready");
            buttonStart.setDisable(false);
            buttonUpload.getStyleClass().set(1, "button-upload-loaded");
            labelFilename.setText(viewModel.getLoadedProgramName());
            labelFilename.setVisible(true);
            panelLoadProgram.setVisible(false);
            // The missing-H1 warning appears after the switch to the loaded state, and only when
            // the view model asks for it.
            if (viewModel.canShowNoH1Alert()) {
                showNoH1Alert();
            }
        }
        fxUtils.getMainScene().getRoot().setEffect(null);
    }

    /**
     * In the paused state Start reads Resume and Stop reads Reset, and the blink moves from Start
     * (green) to Pause (orange).
     */
    private void changeUIForProgramPaused() {
        labelStart.setText(resources.getString("ProgramView.Label.Resume"));
        labelStop.setText(resources.getString("ProgramView.Label.Reset"));
        labelPause.setText(resources.getString("ProgramView.Label.Paused"));
        iconStart.setVisible(true);
        iconRunning.setVisible(false);
        timelineStart.stop();
        timelinePause.play();
    }

    /**
     * In the running state Upload is locked so the program can't be replaced mid-run, Pause is
     * enabled and Start blinks green.
     */
    private void changeUIForProgramStartedOrResumed() {
        buttonPause.setDisable(false);
        buttonUpload.setDisable(true);
        labelPause.setText(resources.getString("ProgramView.Label.Pause"));
        labelStart.setText(resources.getString("ProgramView.Label.Running"));
        labelStop.setText(resources.getString("ProgramView.Label.Stop"));
        iconStart.setVisible(false);
        iconRunning.setVisible(true);
        timelinePause.stop();
        timelineStart.play();
    }

    private void configureObserver() {
        // A single observer handles all ten subscribed keys, each with its own branch. Only the
        // disconnect and cancel branches defer their work with runLater.
        NotificationObserver observer = (key, payload) -> {
            if ("machine-connection-ok".equals(key)) {
                // A good connection only marks Upload as ready. Start stays disabled until a
                // parsed program is accepted.
                buttonUpload.getStyleClass().set(1, "button-upload-ready");
            } else if ("machine-disconnected".equals(key)) {
                runLater(this::changeUIForMachineDisconnected);
            } else if ("program-parsing-cancelled".equals(key)) {
                // A refused load leaves no program loaded: the no-program state, ready to load.
                changeUIForMachineDisconnected();
                // Replaces the not-ready Upload class set by the call above. The blur is cleared
                // here because the parsing-finished branch does not run for a cancelled parse.
                buttonUpload.getStyleClass().set(1, "button-upload-ready");
                fxUtils.getMainScene().getRoot().setEffect(null);
            } else if (StringUtils.equalsAny(key, "program-parsing-finished")) {
                changeUIForProgramGeneratedOrParsingFinished();
            } else if ("program-parsing-started".equals(key)) {
                // A radius-10 blur covers the whole main scene while the parsing dialog is open.
                // The parsing-finished or parsing-cancelled branch removes it.
                fxUtils.getMainScene().getRoot().setEffect(new GaussianBlur(10));
                showParsingAlert();
            } else if (StringUtils.equalsAny(key, "program-resumed", "program-started")) {
                changeUIForProgramStartedOrResumed();
            } else if ("program-paused".equals(key)) {
                changeUIForProgramPaused();
            } else if ("program-cancelled".equals(key)) {
                runLater(() -> {
                    changeUIForProgramCancelledOrFinished();
                    // A cancel caused by a requested disconnect shows only the disconnection
                    // notice. It returns early, so no program-reset is published.
                    if (viewModel.isMachineDisconnectionRequested()) {
                        showMachineDisconnectedAlert();
                        return;
                    }
                    // An empty first payload item marks a plain cancel. That case shows the cancel
                    // notice (suppressed after an arc voltage loss) and broadcasts program-reset,
                    // while any other payload only resets this panel. The payload must carry at
                    // least one item.
                    if (payload[0].toString().isEmpty()) {
                        if (!viewModel.isArcVoltageLost()) {
                            showProgramCancelledAlert();
                        }
                        notificationCenter.publish("program-reset");
                    }
                });
            } else if ("program-finished".equals(key)) {
                // A finish gets the same idle reset as a cancel, followed by the completion
                // notice. No program-reset is published on this path.
                changeUIForProgramCancelledOrFinished();
                showProgramFinishedAlert();
            }
        };
        notificationCenter.subscribe("machine-connection-ok", observer);
        notificationCenter.subscribe("machine-disconnected", observer);
        notificationCenter.subscribe("program-cancelled", observer);
        notificationCenter.subscribe("program-finished", observer);
        notificationCenter.subscribe("program-parsing-cancelled", observer);
        notificationCenter.subscribe("program-parsing-finished", observer);
        notificationCenter.subscribe("program-parsing-started", observer);
        notificationCenter.subscribe("program-paused", observer);
        notificationCenter.subscribe("program-resumed", observer);
        notificationCenter.subscribe("program-started", observer);
    }

    /**
     * Each cycle lasts 0.5 s: the colour holds from 0 to 0.125 s, changes toward grey by 0.325 s
     * and stays grey until 0.5 s. Auto-reverse plays every other cycle backwards, so the button
     * goes colour, grey, colour about once per second until stopped.
     */
    private Timeline configureAnimation(Button button, Background backgroundColor) {
        Timeline timeline = new Timeline(
                new KeyFrame(Duration.ZERO, new KeyValue(button.backgroundProperty(), backgroundColor)),
                new KeyFrame(Duration.seconds(0.125), new KeyValue(button.backgroundProperty(), backgroundColor)),
                new KeyFrame(Duration.seconds(0.325), new KeyValue(button.backgroundProperty(), greyBackground)),
                new KeyFrame(Duration.seconds(0.5), new KeyValue(button.backgroundProperty(), greyBackground)));
        timeline.setAutoReverse(true);
        timeline.setCycleCount(Animation.INDEFINITE);
        return timeline;
    }

    private void configureShortcutsListener() {
        // A key-pressed handler is added to every scene the panel joins, so the shortcuts work for
        // any key press that reaches the scene. fire() does nothing on a disabled button, so each
        // shortcut obeys the same state as a click.
        panelLoadProgram.sceneProperty().addListener((observable, oldScene, newScene) -> newScene.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
            if (Shortcuts.START_PROGRAM.getShortcut().match(event)) {
                buttonStart.fire();
            } else if (Shortcuts.PAUSE_PROGRAM.getShortcut().match(event)) {
                buttonPause.fire();
            } else if (Shortcuts.STOP_PROGRAM.getShortcut().match(event)) {
                buttonStop.fire();
            }
            event.consume();
        }));
    }

    /**
     * Builds a new chooser on each call. Its start folder is bound to the view model's property,
     * and its one filter shows only .gcode, .nc, .tap and .txt files.
     */
    private FileChooser getFileChooser() {
        FileChooser fileChooser = new FileChooser();
        fileChooser.initialDirectoryProperty().bind(viewModel.initialDirectoryProperty());
        fileChooser.setTitle(resources.getString("ProgramView.FileChooser.Title"));
        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter(
                        resources.getString("ProgramView.FileChooser.Filter.Description"),
                        "*.gcode", "*.nc", "*.tap", "*.txt"));
        return fileChooser;
    }

    /**
     * Loads each of these views once while the panel initializes. The returned tuples are not
     * kept.
     */
    private void preloadAlerts() {
        fxmlView(AlarmView.class).resourceBundle(resources).load();
        fxmlView(ArcVoltageLostView.class).resourceBundle(resources).load();
        fxmlView(ProgramErrorView.class).resourceBundle(resources).load();
        fxmlView(RunFromLineView.class).resourceBundle(resources).load();
        fxmlView(ThcSettingsView.class).resourceBundle(resources).load();
    }

    /**
     * Shown when a running program was cancelled by a requested disconnect.
     */
    private void showMachineDisconnectedAlert() {
        new AlertBuilder()
                .withScene(fxUtils.getMainScene())
                .withText(resources.getString("Alert.Info.ProgramCancelledDisconnection"))
                .withType(Alert.AlertType.INFORMATION)
                .build()
                .show();
    }

    /**
     * The warning has a single OK button and does not block the caller.
     */
    private void showNoH1Alert() {
        new AlertBuilder()
                .withButtonTypes(ButtonType.OK)
                .withScene(fxUtils.getMainScene())
                .withText(resources.getString("Alert.Warning.NoH1"))
                .withType(Alert.AlertType.WARNING)
                .build()
                .show();
    }

    private void showParsingAlert() {
        // A fresh parsing view is loaded for every parse and shown over the blurred scene with a
        // transparent background. show() returns at once, so later notifications still reach the
        // observer.
        ViewTuple<ParsingView, ParsingViewModel> viewTuple = fxmlView(ParsingView.class).resourceBundle(resources).load();
        new AlertBuilder()
                .withContent(viewTuple.getView())
                .withScene(fxUtils.getMainScene())
                .withTransparentBackground()
                .build()
                .show();
    }

    private void showProgramCancelledAlert() {
        // The cancel notice joins two texts with a space: the cancel message first, then the reset
        // message.
        new AlertBuilder()
                .withScene(fxUtils.getMainScene())
                .withText(
                        fxUtils.createTextNode(resources.getString("Alert.ContentText.ProgramCancelled"), true),
                        fxUtils.createTextNode(" "),
                        fxUtils.createTextNode(resources.getString("Alert.ContentText.ProgramReset")))
                .withType(Alert.AlertType.INFORMATION)
                .build()
                .show();
    }

    private void showProgramFinishedAlert() {
        Alert alert = new AlertBuilder()
                .withScene(fxUtils.getMainScene())
                .withText(resources.getString("Alert.ContentText.ProgramComplete"))
                .withType(Alert.AlertType.INFORMATION)
                .withWidth(300)
                .build();
        // An event filter runs before the dialog's own controls see the key. A jog shortcut
        // therefore closes the notice, is consumed and is republished as the payload of
        // alert-cleared.
        alert.getDialogPane().addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (Shortcuts.JOG_NEGATIVE_X.getShortcut().match(event) ||
                    Shortcuts.JOG_NEGATIVE_Y.getShortcut().match(event) ||
                    Shortcuts.JOG_POSITIVE_X.getShortcut().match(event) ||
                    Shortcuts.JOG_POSITIVE_Y.getShortcut().match(event)) {
                event.consume();
                alert.close();
                notificationCenter.publish("alert-cleared", event);
            }
        });
        alert.show();
    }
}
