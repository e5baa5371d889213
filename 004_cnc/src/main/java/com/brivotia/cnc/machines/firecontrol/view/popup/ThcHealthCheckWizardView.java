/*
 * Runs a five-page modal wizard for the THC health check. It binds view-model properties (test
 * progress, average voltages, result numbers, arc state) to labels, pane visibility and CSS
 * pseudo-classes. It also forwards button, mouse, touch and key input to the view model. A
 * notification opens it in an alert over the blurred main scene, and hide closes that alert and
 * resets everything to page 0. Page changes go through toPage, which fades the panes and then
 * calls pageEntered to start the resting test on page 2 or the live test on page 4. Panel swaps
 * within a page use toPanel and doDelayed, and the single shared delayTimeline means a new delayed
 * action cancels any pending one.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.ui.utils.AlertBuilder;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.core.ui.utils.PseudoClasses;
import com.brivotia.cnc.core.ui.utils.Shortcuts;
import com.brivotia.cnc.machines.firecontrol.utils.FireControlPseudoClasses;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ThcHealthCheckWizardViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javafx.animation.FadeTransition;
import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.SequentialTransition;
import javafx.animation.Timeline;
import javafx.animation.Transition;
import javafx.application.HostServices;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.css.PseudoClass;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.Text;
import javafx.stage.FileChooser;
import javafx.util.Duration;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.fxml.MigPane;

public class ThcHealthCheckWizardView implements FxmlView<ThcHealthCheckWizardViewModel> {

    /**
     * Fade-out length for the outgoing pane in both toPage and toPanel, so a full swap takes this
     * plus appearDuration: 0.2 + 0.3 = 0.5 s.
     */
    private static final Duration disappearDuration = Duration.seconds(0.2);
    private static final Duration appearDuration = Duration.seconds(0.3);
    private final FxUtils fxUtils;
    private final HostServices hostServices;
    /**
     * Index into pages (0 to 4) of the shown page. toPage sets it only once the fade-out ends, so
     * during a fade it still names the old page; button-set visibility and the key-pressed handler
     * read it.
     */
    private final IntegerProperty currentPage = new SimpleIntegerProperty();
    private final NotificationCenter notificationCenter;

    @InjectViewModel
    private ThcHealthCheckWizardViewModel viewModel;

    @FXML
    private MigPane root;

    @FXML
    private MigPane pageIntroduction;

    @FXML
    private MigPane pageSetUp;

    @FXML
    private MigPane pageRestingVoltage;

    @FXML
    private MigPane pagePreparingLiveVoltage;

    @FXML
    private MigPane pageLiveVoltage;
    // Resting voltage page
    @FXML
    private MigPane panelRestingVoltageTest;
    @FXML
    private MigPane panelRestingVoltageResult;
    @FXML
    private MigPane panelRestingVoltageComplete;
    @FXML
    private MigPane restingResult1;
    @FXML
    private MigPane restingResult2;
    @FXML
    private MigPane restingResult3;
    @FXML
    private MigPane restingResult4;
    @FXML
    private MigPane restingResult5;
    @FXML
    private ProgressBar pbRestingTestProgress;
    @FXML
    private Text textAverageRestingVoltage;
    @FXML
    private MigPane restingVoltageValueContainer;

    // Live voltage test
    @FXML
    private MigPane panelLiveVoltageResult;
    @FXML
    private MigPane panelLiveVoltageTest;
    @FXML
    private Label labelLiveVoltageTestNumber;
    @FXML
    private MigPane panelLiveVoltageStep;
    @FXML
    private Label labelLiveVoltageStepResult;
    @FXML
    private Text textAverageLiveVoltage;
    @FXML
    private MigPane liveVoltageValueContainer;
    @FXML
    private MigPane liveResult1;
    @FXML
    private MigPane liveResult2;
    @FXML
    private MigPane liveResult3;
    @FXML
    private MigPane liveResult4;
    @FXML
    private MigPane liveResult5;
    @FXML
    private MigPane liveResult6;
    @FXML
    private MigPane liveResult7;

    /**
     * Visible on pages 0, 1 and 3 through the currentPage binding in initBindings.
     */
    @FXML
    private MigPane buttonSetContinue;

    /**
     * Visible only while currentPage is 2.
     */
    @FXML
    private MigPane buttonSet3;

    /**
     * Visible only while currentPage is 4.
     */
    @FXML
    private MigPane buttonSet5;

    @FXML
    private Button buttonToLiveVoltage;

    @FXML
    private Button buttonCloseWizard;

    @FXML
    private Button buttonRetestRestingVoltage;

    /**
     * Disabled while a test runs and enabled again once the result panel has faded in, or by
     * reset.
     */
    @FXML
    private MigPane buttonBar;

    @FXML
    private Button buttonJogPositiveZ;

    @FXML
    private Button buttonJogNegativeZ;

    @FXML
    private Button buttonTorchFire;

    @FXML
    private ResourceBundle resources;

    /**
     * Non-null only while the wizard is open; show and hide use it as a guard, so a repeated show
     * notification does not build a second dialog.
     */
    private Alert alert;
    /**
     * Kept in fields so reset removes exactly the handler instances that show added to the scene.
     */
    private EventHandler<KeyEvent> keyPressedEventHandler;
    private EventHandler<KeyEvent> keyReleasedEventHandler;
    /**
     * List order fixes the page numbers used everywhere: 0 introduction, 1 set-up, 2 resting
     * voltage, 3 preparing live voltage, 4 live voltage.
     */
    private List<MigPane> pages;
    /**
     * The one pending delayed action from doDelayed; it is null once that action has run.
     */
    private Timeline delayTimeline;
    /**
     * Five-second timeout that torchFire starts when the torch is fired and stops on the
     * confirming press.
     */
    private Timeline arcIsOnTimer;

    @Inject
    public ThcHealthCheckWizardView(final FxUtils fxUtils, final HostServices hostServices,
                                    final NotificationCenter notificationCenter) {
        this.fxUtils = fxUtils;
        this.hostServices = hostServices;
        this.notificationCenter = notificationCenter;
    }

    /**
     * Called by the FXML loader after field injection and relies on viewModel being injected by
     * then. initTransitions must run before any toPage call because it builds pages.
     */
    @SuppressWarnings("unused")
    @FXML
    private void initialize() {
        initBindings();
        initJogging();
        initTransitions();
        configureObserver();
    }

    private void initBindings() {
        // One-way binding, so the bar can only follow the view model's progress.
        pbRestingTestProgress.progressProperty().bind(viewModel.restingVoltageTestProgressProperty());

        // The listener covers later changes only, so the line after it writes the current value
        // once to start with.
        viewModel.averageRestingVoltageProperty().addListener((observable, oldValue, newValue) -> {
            textAverageRestingVoltage.setText(String.format(resources.getString("ThcHealthCheckWizardView.Label.Voltage"), newValue));
        });
        textAverageRestingVoltage.setText(String.format(resources.getString("ThcHealthCheckWizardView.Label.Voltage"), viewModel.averageRestingVoltageProperty().get()));

        // At most one of the five result panes is visible, matching result numbers 1 to 5; any
        // other value, such as 0, hides all of them.
        restingResult1.visibleProperty().bind(viewModel.restingVoltageTestResultNumberProperty().isEqualTo(1));
        restingResult2.visibleProperty().bind(viewModel.restingVoltageTestResultNumberProperty().isEqualTo(2));
        restingResult3.visibleProperty().bind(viewModel.restingVoltageTestResultNumberProperty().isEqualTo(3));
        restingResult4.visibleProperty().bind(viewModel.restingVoltageTestResultNumberProperty().isEqualTo(4));
        restingResult5.visibleProperty().bind(viewModel.restingVoltageTestResultNumberProperty().isEqualTo(5));

        // Retesting is only possible once the resting test is marked failed.
        buttonRetestRestingVoltage.disableProperty().bind(viewModel.restingVoltageTestFailedProperty().not());

        // Each call sets or clears one class, so exactly one is on: a number below 2 gives GOOD, 2
        // gives MEDIUM, and 3 or more gives BAD. For example, 4 sets BAD and clears the other two.
        // Nothing runs until the number first changes.
        viewModel.restingVoltageTestResultNumberProperty().addListener((observable, oldValue, newValue) -> {
            int number = newValue.intValue();
            restingVoltageValueContainer.pseudoClassStateChanged(FireControlPseudoClasses.GOOD, number < 2);
            restingVoltageValueContainer.pseudoClassStateChanged(FireControlPseudoClasses.MEDIUM, number == 2);
            restingVoltageValueContainer.pseudoClassStateChanged(FireControlPseudoClasses.BAD, number > 2);
        });

        // Updated only on change; no initial text is written here.
        viewModel.liveVoltageTestNumberProperty().addListener((observable, oldValue, newValue) -> {
            labelLiveVoltageTestNumber.setText(String.format(resources.getString("ThcHealthCheckWizardView.Live.Label.TestNumber"), newValue));
        });

        // Same pattern as the resting average: change listener plus one initial write.
        viewModel.averageLiveVoltageProperty().addListener((observable, oldValue, newValue) -> {
            textAverageLiveVoltage.setText(String.format(resources.getString("ThcHealthCheckWizardView.Label.Voltage"), viewModel.averageLiveVoltageProperty().get()));
        });
        textAverageLiveVoltage.setText(String.format(resources.getString("ThcHealthCheckWizardView.Label.Voltage"), viewModel.averageLiveVoltageProperty().get()));

        // The three conditions cover every int exactly once: 4 or 5 gives GOOD, 3 or 6 gives
        // MEDIUM, and anything below 3 or above 6 gives BAD. For example, 7 and 0 both give BAD.
        viewModel.liveVoltageTestResultNumberProperty().addListener((observable, oldValue, newValue) -> {
            int number = newValue.intValue();
            liveVoltageValueContainer.pseudoClassStateChanged(FireControlPseudoClasses.GOOD, number == 4 || number == 5);
            liveVoltageValueContainer.pseudoClassStateChanged(FireControlPseudoClasses.MEDIUM, number == 6 || number == 3);
            liveVoltageValueContainer.pseudoClassStateChanged(FireControlPseudoClasses.BAD, number < 3 || number > 6);
        });
        liveResult1.visibleProperty().bind(viewModel.liveVoltageTestResultNumberProperty().isEqualTo(1));
        liveResult2.visibleProperty().bind(viewModel.liveVoltageTestResultNumberProperty().isEqualTo(2));
        liveResult3.visibleProperty().bind(viewModel.liveVoltageTestResultNumberProperty().isEqualTo(3));
        liveResult4.visibleProperty().bind(viewModel.liveVoltageTestResultNumberProperty().isEqualTo(4));
        liveResult5.visibleProperty().bind(viewModel.liveVoltageTestResultNumberProperty().isEqualTo(5));
        liveResult6.visibleProperty().bind(viewModel.liveVoltageTestResultNumberProperty().isEqualTo(6));
        liveResult7.visibleProperty().bind(viewModel.liveVoltageTestResultNumberProperty().isEqualTo(7));

        // Keeps the fire button unusable while the view model reports a live test in progress.
        buttonTorchFire.disableProperty().bind(viewModel.liveVoltageTestInProgressProperty());

        // Pages 2 and 4 hide this set and show their own button sets instead.
        buttonSetContinue.visibleProperty().bind(currentPage.isEqualTo(0)
            .or(currentPage.isEqualTo(1)
            .or(currentPage.isEqualTo(3))));

        buttonSet3.visibleProperty().bind(currentPage.isEqualTo(2));

        buttonSet5.visibleProperty().bind(currentPage.isEqualTo(4));

        // These two bindings use opposite values of one flag, so after the resting test exactly
        // one of proceed or close is visible.
        buttonToLiveVoltage.visibleProperty().bind(viewModel.restingVoltageTestFailedProperty().not());
        buttonCloseWizard.visibleProperty().bind(viewModel.restingVoltageTestFailedProperty());

        // The same arc flag decides in torchFire whether a press fires the torch or confirms the
        // arc.
        viewModel.arcFiredProperty().addListener((observable, oldValue, newValue) -> {
            buttonTorchFire.pseudoClassStateChanged(PseudoClasses.ON, newValue);
            if (newValue) {
                buttonTorchFire.setText(resources.getString("ThcHealthCheckWizardView.Button.ArcIsOn"));
            } else {
                buttonTorchFire.setText(resources.getString("ThcHealthCheckWizardView.Button.TorchFire"));
            }
        });
    }

    /**
     * Wires Z-axis jogging from mouse, touch and keyboard, and keeps the jog buttons' JOGGING
     * class in step with the current command.
     */
    private void initJogging() {
        buttonJogPositiveZ.setOnMousePressed(event -> {
            // Touch input also produces synthesized mouse events; skipping those stops one touch
            // from calling jogStart twice, since the touch handlers below already handle it.
            if (!event.isSynthesized()) {
                viewModel.jogStart(Axis.Z, 1);
            }
        });
        buttonJogPositiveZ.setOnMouseReleased(event -> {
            if (!event.isSynthesized()) {
                viewModel.jogStop();
            }
        });
        buttonJogNegativeZ.setOnMousePressed(event -> {
            if (!event.isSynthesized()) {
                viewModel.jogStart(Axis.Z, -1);
            }
        });
        buttonJogNegativeZ.setOnMouseReleased(event -> {
            if (!event.isSynthesized()) {
                viewModel.jogStop();
            }
        });
        buttonJogPositiveZ.setOnTouchPressed(event -> {
            viewModel.jogStart(Axis.Z, 1);
        });
        buttonJogPositiveZ.setOnTouchReleased(event -> {
            viewModel.jogStop();
        });
        buttonJogNegativeZ.setOnTouchPressed(event -> {
            viewModel.jogStart(Axis.Z, -1);
        });
        buttonJogNegativeZ.setOnTouchReleased(event -> {
            viewModel.jogStop();
        });

        // Acts only on page 1. There it consumes every key press, jog keys or not, so other scene
        // handlers see none of them.
        keyPressedEventHandler = event -> {
            if (currentPage.get() == 1) { // Raise/lower Torch
                if (Shortcuts.JOG_POSITIVE_Z.getShortcut().match(event)) {
                    viewModel.jogStart(Axis.Z, 1);
                } else if (Shortcuts.JOG_NEGATIVE_Z.getShortcut().match(event)) {
                    viewModel.jogStart(Axis.Z, -1);
                }
                event.consume();
            }
        };
        // Unlike the press handler, this does not check the page. While any command is current it
        // stops the jog on a jog-key release and consumes every key release.
        keyReleasedEventHandler = event -> {
            if (viewModel.currentCommandProperty().get() != null) {
                if (Shortcuts.JOG_POSITIVE_Z.getShortcut().match(event) ||
                        Shortcuts.JOG_NEGATIVE_Z.getShortcut().match(event)) {
                    viewModel.jogStop();
                }

                event.consume();
            }
        };

        // The listener first clears both buttons, then marks the one whose direction matches a Z
        // command's step sign. A null command, another axis or a step of 0 leaves both cleared.
        final PseudoClass pc = PseudoClasses.JOGGING;
        viewModel.currentCommandProperty().addListener((observable, oldCommand, newCommand) -> {
            buttonJogPositiveZ.pseudoClassStateChanged(pc, false);
            buttonJogNegativeZ.pseudoClassStateChanged(pc, false);

            if (newCommand != null) {
                if (newCommand.getAxis() == Axis.Z && newCommand.getStep() > 0) {
                    buttonJogPositiveZ.pseudoClassStateChanged(pc, true);
                } else if (newCommand.getAxis() == Axis.Z && newCommand.getStep() < 0) {
                    buttonJogNegativeZ.pseudoClassStateChanged(pc, true);
                }
            }
        });
    }

    /**
     * Only page 0 starts visible; later pages appear only through toPage.
     */
    private void initTransitions() {
        pages = Arrays.asList(pageIntroduction, pageSetUp, pageRestingVoltage, pagePreparingLiveVoltage, pageLiveVoltage);
        pages.forEach(pane -> pane.setVisible(false));
        pages.get(0).setVisible(true);

        // The test panel starts as the only visible resting panel.
        panelRestingVoltageResult.setVisible(false);
        panelRestingVoltageComplete.setVisible(false);
        // On finish, the chain waits 0.5 s, fades from test to complete, holds 2 s, then fades to
        // result and enables the button bar: about 0.5 + 0.5 + 2 + 0.5 = 3.5 s in all. Both waits
        // use doDelayed, so another doDelayed call during a wait drops the rest of the chain. A
        // false value restores the starting panels without animation.
        viewModel.restingVoltageTestFinishedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                doDelayed(Duration.seconds(0.5), () -> toPanel(panelRestingVoltageTest, panelRestingVoltageComplete)
                        .setOnFinished(event -> doDelayed(Duration.seconds(2), () -> toPanel(panelRestingVoltageComplete, panelRestingVoltageResult).setOnFinished(event1 -> buttonBar.setDisable(false)))));
            } else { // Reset
                panelRestingVoltageTest.setVisible(true);
                panelRestingVoltageResult.setVisible(false);
                panelRestingVoltageComplete.setVisible(false);
            }
        });

        panelLiveVoltageResult.setVisible(false);
        panelLiveVoltageStep.setVisible(false);
        // The step panel takes the height of the test panel it replaces.
        panelLiveVoltageStep.prefHeightProperty().bind(panelLiveVoltageTest.heightProperty());

        // Built once and restarted with playFromStart. If 5 s pass without the confirming press,
        // it shows a reminder, swaps to the step panel, and 4 s later puts out the torch and swaps
        // back.
        arcIsOnTimer = new Timeline();
        arcIsOnTimer.getKeyFrames().add(new KeyFrame(Duration.seconds(5), event -> {
            labelLiveVoltageStepResult.setText(resources.getString("ThcHealthCheckWizardView.Live.Label.YouDidNotPressArcIsOn"));
            toPanel(panelLiveVoltageTest, panelLiveVoltageStep).setOnFinished(event1 -> doDelayed(Duration.seconds(4), () -> {
                viewModel.putOutTorch();
                toPanel(panelLiveVoltageStep, panelLiveVoltageTest);
            }));
        }));
        // Mirrors the resting flow: step panel with the completion text, 3 s hold, result panel,
        // then the button bar is enabled.
        viewModel.liveVoltageTestFinishedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                labelLiveVoltageStepResult.setText(resources.getString("ThcHealthCheckWizardView.Live.Label.TestComplete"));
                toPanel(panelLiveVoltageTest, panelLiveVoltageStep)
                    .setOnFinished(event -> doDelayed(Duration.seconds(3), () -> toPanel(panelLiveVoltageStep, panelLiveVoltageResult)
                            .setOnFinished(event1 -> buttonBar.setDisable(false))));
            } else {
                panelLiveVoltageTest.setVisible(true);
                panelLiveVoltageStep.setVisible(false);
                panelLiveVoltageResult.setVisible(false);
            }
        });
    }

    /**
     * Shows the step-complete text with the current test number for 2 s between two panel fades,
     * then returns to the test panel.
     */
    private void showLiveVoltageStepAnimation() {
        labelLiveVoltageStepResult.setText(String.format(resources.getString("ThcHealthCheckWizardView.Live.Label.TestStepComplete"), viewModel.liveVoltageTestNumberProperty().get()));
        toPanel(panelLiveVoltageTest, panelLiveVoltageStep).setOnFinished(event -> doDelayed(Duration.seconds(2),
                    () -> toPanel(panelLiveVoltageStep, panelLiveVoltageTest)));
    }

    /**
     * The notification's name and payload are ignored; any post to this channel calls show.
     */
    private void configureObserver() {
        notificationCenter.subscribe("show-thc-health-check-wizard", (s, os) -> show());
    }

    /**
     * An index outside 0 to 4 makes pages.get throw. Called with the current index, as reset can
     * do on page 0, the page fades out and back in and pageEntered runs again.
     */
    private void toPage(int newPage) {
        MigPane fromPane = pages.get(currentPage.get());
        MigPane toPane = pages.get(newPage);

        FadeTransition fadeOutTransition = new FadeTransition();
        fadeOutTransition.setFromValue(1);
        fadeOutTransition.setToValue(0);
        fadeOutTransition.setInterpolator(Interpolator.EASE_OUT);
        fadeOutTransition.setDuration(disappearDuration);
        fadeOutTransition.setNode(fromPane);
        fadeOutTransition.setOnFinished(event -> {
            fromPane.setVisible(false);
            // Setting opacity to 0 before visible stops the page showing at full opacity before
            // the fade-in starts.
            toPane.setOpacity(0);
            toPane.setVisible(true);
            // currentPage changes only here, mid-swap, so the button sets switch and pageEntered
            // runs while the new page is still transparent.
            currentPage.set(newPage);
            pageEntered();
        });

        FadeTransition fadeInTransition = new FadeTransition();
        fadeInTransition.setFromValue(0);
        fadeInTransition.setToValue(1);
        fadeInTransition.setInterpolator(Interpolator.EASE_OUT);
        fadeInTransition.setDuration(appearDuration);
        fadeInTransition.setNode(toPane);

        // The fade-in starts only after the fade-out's onFinished has made the new pane visible.
        SequentialTransition transition = new SequentialTransition(fadeOutTransition, fadeInTransition);
        transition.play();
    }

    /**
     * Works like toPage but leaves currentPage alone and puts fromPane back to opacity 1. That
     * matters because the reset branches re-show panels with setVisible(true) alone. Callers chain
     * follow-up steps through setOnFinished on the returned, already playing transition.
     */
    private Transition toPanel(MigPane fromPane, MigPane toPane) {
        FadeTransition fadeOutTransition = new FadeTransition();
        fadeOutTransition.setFromValue(1);
        fadeOutTransition.setToValue(0);
        fadeOutTransition.setInterpolator(Interpolator.EASE_OUT);
        fadeOutTransition.setDuration(disappearDuration);
        fadeOutTransition.setNode(fromPane);
        fadeOutTransition.setOnFinished(event -> {
            fromPane.setVisible(false);
            fromPane.setOpacity(1);
            toPane.setOpacity(0);
            toPane.setVisible(true);
        });

        FadeTransition fadeInTransition = new FadeTransition();
        fadeInTransition.setFromValue(0);
        fadeInTransition.setToValue(1);
        fadeInTransition.setInterpolator(Interpolator.EASE_OUT);
        fadeInTransition.setDuration(appearDuration);
        fadeInTransition.setNode(toPane);

        SequentialTransition transition = new SequentialTransition(fadeOutTransition, fadeInTransition);
        transition.play();
        return transition;
    }

    /**
     * Page 2 disables the bar, tells the view model the page was entered, and starts the resting
     * test after 1 s through doDelayed. Page 4 starts the live test at once. Other pages do
     * nothing.
     */
    private void pageEntered() {
        if (currentPage.get() == 2) {
            buttonBar.setDisable(true);
            viewModel.restingVoltagePageEntered();
            doDelayed(Duration.seconds(1), () -> viewModel.beginRestingVoltageTest());
        } else if (currentPage.get() == 4) {
            buttonBar.setDisable(true);
            viewModel.beginLiveVoltageTest();
        }
    }

    /**
     * Called from FXML; on page 4 this would index past the list.
     */
    @FXML
    private void nextPage() {
        toPage(currentPage.get() + 1);
    }

    /**
     * Returns to page 3; the continue button there leads to page 4, whose entry starts the live
     * test again.
     */
    @FXML
    private void retestLiveVoltage() {
        toPage(3);
    }

    /**
     * Goes back to set-up (page 1) rather than page 2, so the resting test restarts only after the
     * user continues.
     */
    @FXML
    private void retestRestingVoltage() {
        toPage(1);
    }

    /**
     * Opens a mail link through the platform's default handler.
     */
    @FXML
    private void emailSupport() {
        hostServices.showDocument("mailto:support@vendor.example");
    }

    /**
     * Opens the guide in the platform's default browser.
     */
    @FXML
    private void showWiringGuide() {
        hostServices.showDocument("https://forum.vendor.example/t/thc-arc-voltage-troubleshooting-guide");
    }

    /**
     * The dialog starts in the user's home folder with the view model's file name and a .txt
     * filter. On cancel it returns null, and no report is written.
     */
    @FXML
    private void saveResults() {
        File reportLocation = new File(System.getProperty("user.home"));
        FileChooser fileChooser = new FileChooser();
        fileChooser.setInitialDirectory(reportLocation);
        fileChooser.setInitialFileName(viewModel.getReportFileName());
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(resources.getString("ThcHealthCheckViewModel.Report.FormatDescription"), "*.txt"));
        // Owned by the wizard's window so the dialog opens over it.
        final File file = fileChooser.showSaveDialog(root.getScene().getWindow());
        if (file != null) {
            viewModel.generateReport(file);
        }
    }

    /**
     * Works in two presses: the first fires the torch and starts the 5 s timeout, and the second,
     * while the arc flag is set, confirms the arc and stops the timeout. For test numbers below 3,
     * as read after arcIsOn, the step animation also runs.
     */
    @FXML
    private void torchFire() {
        if (viewModel.arcFiredProperty().get()) {
            viewModel.arcIsOn();
            arcIsOnTimer.stop();
            if (viewModel.liveVoltageTestNumberProperty().get() < 3) {
                showLiveVoltageStepAnimation();
            }
        } else {
            viewModel.fireTorch();
            arcIsOnTimer.playFromStart();
        }
    }

    /**
     * root becomes the alert's content, so root.getScene() afterwards is the alert's scene, and
     * the key handlers are attached there.
     */
    private void show() {
        if (alert == null) {
            alert = new AlertBuilder()
                    .withContent(root)
                    .withNoPadding()
                    .withTransparentBackground()
                    .withScene(fxUtils.getMainScene())
                    .build();
            alert.show();
            root.getScene().addEventHandler(KeyEvent.KEY_PRESSED, keyPressedEventHandler);
            root.getScene().addEventHandler(KeyEvent.KEY_RELEASED, keyReleasedEventHandler);
            fxUtils.blurScene();
        }
    }

    /**
     * Clears alert so a later show builds a fresh dialog, then resets state for that next run.
     */
    @FXML
    private void hide() {
        if (alert != null) {
            alert.getDialogPane().getScene().getWindow().hide();
            alert = null;
            fxUtils.deblurScene();
            reset();
        }
    }

    /**
     * Stops the pending delay and the arc timeout so no queued panel swap or torch-out runs after
     * closing. It puts the torch out if the arc flag is still set and fades back to page 0.
     */
    private void reset() {
        root.getScene().removeEventHandler(KeyEvent.KEY_PRESSED, keyPressedEventHandler);
        root.getScene().removeEventHandler(KeyEvent.KEY_RELEASED, keyReleasedEventHandler);
        viewModel.reset();
        buttonBar.setDisable(false);
        if (delayTimeline != null) {
            delayTimeline.stop();
        }
        if (arcIsOnTimer != null) {
            arcIsOnTimer.stop();
        }
        if (viewModel.arcFiredProperty().get()) {
            viewModel.putOutTorch();
        }
        toPage(0);
    }

    /**
     * Holds one slot: starting a new delay stops the previous timeline, and its runnable never
     * runs. Clearing the field after the run lets reset skip a finished timeline.
     */
    private void doDelayed(Duration duration, Runnable runnable) {
        if (delayTimeline != null) {
            delayTimeline.stop();
        }
        delayTimeline = new Timeline();
        delayTimeline.getKeyFrames().add(new KeyFrame(duration, event -> {
            runnable.run();
            delayTimeline = null;
        }));
        delayTimeline.play();
    }
}
