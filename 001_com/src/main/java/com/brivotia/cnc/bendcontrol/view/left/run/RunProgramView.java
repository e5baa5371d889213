/*
 * Drives the run-program button and the popups around a bend program run. On a click it checks
 * machine and backgauge state, then either lists per-bend validation errors or shows an in-scene
 * confirmation panel whose Yes handler starts the run through the view model. A single
 * currentPopup slot tracks the popup this view owns: several show paths return early while it is
 * occupied, and phase changes, abort events and button handlers clear it. After an alarm,
 * showCancelledPopup only stores the phase and reason, and the popup appears once
 * SHOW_PENDING_PROGRAM_CANCELLATION_POPUP is published.
 */
package com.brivotia.cnc.bendcontrol.view.left.run;

import com.brivotia.cnc.bendcontrol.core.BendMode;
import com.brivotia.cnc.bendcontrol.core.BendPhase;
import com.brivotia.cnc.bendcontrol.entity.Bend;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.RunProgramViewModel;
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

import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.stage.Screen;
import javafx.stage.Stage;

import javax.inject.Inject;

import org.kordamp.ikonli.javafx.FontIcon;

public class RunProgramView implements FxmlView<RunProgramViewModel> {
    @InjectViewModel
    RunProgramViewModel viewModel;
    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    Button buttonRun;
    @FXML
    Pane panelRunConfirmationPopup;
    /**
     * Header of the confirmation panel, coloured through the green, blue, red or purple
     * pseudo-class to match the selected bend mode.
     */
    @FXML
    Pane panelRunConfirmationPopupHeader;
    @FXML
    FontIcon iconWarning;
    @FXML
    Label labelProgramName;
    @FXML
    Label labelRunPrompt;
    @FXML
    Label labelStartingBendName;
    @FXML
    Label labelStartingBendNo;
    @FXML
    Label labelProgramModeSequencingPrompt;
    @FXML
    FontIcon iconConfirmationWarning;
    /**
     * Container for the repeat and not-top-most warnings, shown only when at least one of them
     * applies.
     */
    @FXML
    Pane panelWarnings;
    @FXML
    Pane panelRepeatWarning;
    @FXML
    Pane panelSelectedBendNotTopMostWarning;

    private final PopupManager popupManager;
    private final NotificationCenter notificationCenter;

    /**
     * Key under which the pending alarm-cancellation popup is requested through the
     * NotificationCenter; the subscriber in initListeners does nothing unless both pending fields
     * are set.
     */
    public static final String SHOW_PENDING_PROGRAM_CANCELLATION_POPUP_NOTIFICATION = "SHOW_PENDING_PROGRAM_CANCELLATION_POPUP";

    /**
     * The one popup this view treats as open; it is null when none is shown. Error popups from the
     * pre-run checks are not stored here, so they do not block a later run attempt.
     */
    private Popup currentPopup;
    /**
     * Set together with pendingCancellationReason only for alarm aborts, and cleared by the OK
     * button of the deferred popup.
     */
    private String pendingCancellationPhase;
    private String pendingCancellationReason;

    @Inject
    public RunProgramView(PopupManager popupManager, NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.notificationCenter = notificationCenter;
    }

    @FXML
    private void initialize() {
        // Bindings and event subscriptions need the injected viewModel and the FXML nodes, both
        // available by the time initialize runs.
        initBindings();
        initEvents();
        initListeners();
    }

    private void initListeners() {
        //Close any open popup once the bend reaches one of its movement phases.
        EasyBind.subscribe(viewModel.lastExecutingBendMovePhaseProperty(), phase -> {
            if (phase == BendPhase.SAFETY_CLEARANCE_POSITION_MOVE || phase == BendPhase.BEND_MOVE || phase == BendPhase.CLAMP_MATERIAL_MOVE) {
                closePopup();
            }
        });

        // Greying is separate from the disable binding: the DEACTIVATED pseudo-class changes only
        // the styling, while runProgramAllowed decides whether the button can be pressed.
        EasyBind.subscribe(viewModel.runProgramGrayedProperty(), grayed -> {
            buttonRun.pseudoClassStateChanged(BendControlPseudoClasses.DEACTIVATED, grayed);
        });

        notificationCenter.subscribe(SHOW_PENDING_PROGRAM_CANCELLATION_POPUP_NOTIFICATION, (k,v) -> {
            // Both values are written in the same alarm branch of showCancelledPopup, so a publish
            // with no alarm abort recorded shows nothing.
            if (pendingCancellationReason != null && pendingCancellationPhase != null) {
                currentPopup = popupManager.showPopup(new MarkdownDialogBuilder()
                        .withDialogType(DialogType.ERROR)
                        .withTitle(resources.getString("Popup.RunProgramView.RunProgramCancelled.Title"))
                        .withContent(getClass().getResource("/markdown/program/bend_move_cancelled.md"))
                        .withParameter("phase_or_status", pendingCancellationPhase)
                        .withParameter("reason", pendingCancellationReason)
                        .withDefaultButton(resources.getString("Popup.Button.Ok"), () -> {
                            // Clearing the pending fields here keeps a later publish from showing
                            // the same cancellation a second time.
                            currentPopup.close();
                            currentPopup = null;
                            pendingCancellationPhase = null;
                            pendingCancellationReason = null;
                        })
                        .withAllowPopupsOnTop(true)
                        .withWidth(450.0)
                        .build());
            }
        });
    }

    private void initBindings() {
        // The disable property follows runProgramAllowed, which is the inverse of disabled; the
        // warning icon both hides and stops taking layout space while the executing bends are
        // valid.
        buttonRun.disableProperty().bind(viewModel.runProgramAllowedProperty().not());
        iconWarning.visibleProperty().bind(viewModel.executingBendsValidProperty().not());
        iconWarning.managedProperty().bind(viewModel.executingBendsValidProperty().not());
    }

    private void initEvents() {
        // Platform.runLater moves the popup work onto the JavaFX application thread, since the
        // cancellation event may arrive from another thread.
        viewModel.onProgramCancelled().subscribe(bendProgram -> Platform.runLater(this::showCancelledPopup));
        // An abort removes any popup this view owns, such as the run confirmation, through the
        // same path the phase listener uses.
        viewModel.onProgramAbortedEvent().subscribe(unused -> {
            closePopup();
        });
    }


    private void closePopup() {
        // Resetting currentPopup after closing lets runProgram and the completion and cancellation
        // popups show again.
        FxUtil.fx(() -> {
            if (currentPopup != null) {
                currentPopup.close();
                currentPopup = null;
            }
        }).run();
    }

    @FXML
    private void runProgram() {
        // A click while this view already owns a popup is ignored, so a second confirmation cannot
        // stack on the first.
        if (currentPopup != null) {
            return;
        }

        if (!viewModel.isMachineIdle()) {
            popupManager.showPopup(new MarkdownDialogBuilder()
                    .withDialogType(DialogType.ERROR)
                    .withTitle(resources.getString("Popup.RunProgramView.UnableRunProgram.Title"))
                    .withContent(getClass().getResource("/markdown/popup/machine_must_idle.md"))
                    .withDefaultButton(resources.getString("Popup.Button.Close"))
                    .withWidth(450.0)
                    .build());
            return;
        }

        // The three backgauge checks apply only when the program uses the backgauge and run in a
        // fixed order: connected, ready, homed. Only the first failure is reported, so a
        // disconnected gauge never also shows the not-homed message.
        if (viewModel.isBackgaugeEnabledInProgram() && !viewModel.isBackgaugeConnected()) {
            popupManager.showPopup(new MarkdownDialogBuilder()
                    .withDialogType(DialogType.ERROR)
                    .withTitle(resources.getString("Popup.RunProgramView.BackgaugeNotConnected.Title"))
                    .withContent(getClass().getResource("/markdown/popup/backgauge_not_connected.md"))
                    .withDefaultButton(resources.getString("Popup.Button.Close"))
                    .withWidth(450.0)
                    .build());
            return;
        }

        if (viewModel.isBackgaugeEnabledInProgram() && !viewModel.isBackgaugeReady()) {
            popupManager.showPopup(new MarkdownDialogBuilder()
                    .withDialogType(DialogType.ERROR)
                    .withTitle(resources.getString("Popup.RunProgramView.BackgaugeNotIdle.Title"))
                    .withContent(getClass().getResource("/markdown/popup/backgauge_not_ready.md"))
                    .withDefaultButton(resources.getString("Popup.Button.Close"))
                    .withWidth(450.0)
                    .build());
            return;
        }

        if (viewModel.isBackgaugeEnabledInProgram() && !viewModel.isBackgaugeHomed()) {
            popupManager.showPopup(new MarkdownDialogBuilder()
                    .withDialogType(DialogType.ERROR)
                    .withTitle(resources.getString("Popup.RunProgramView.BackgaugeNotHomed.Title"))
                    .withContent(getClass().getResource("/markdown/popup/backgauge_not_homed.md"))
                    .withDefaultButton(resources.getString("Popup.Button.Close"))
                    .withWidth(450.0)
                    .build());
            return;
        }


        if (viewModel.isExecutingBendsValid()) {
            showRunConfirmationPopup();
        } else {
            // Each list is copied into a HashSet so the contains checks below are cheap and each
            // bend appears once per reason.
            Set<Bend> exceedingTonnageBends = new HashSet<>(viewModel.getExceedingTonnageLimitBends());
            Set<Bend> exceedingUpperTravelLimitBend = new HashSet<>(viewModel.getExceedingUpperTravelLimitBends());
            Set<Bend> exceedingLowerTravelLimitBend = new HashSet<>(viewModel.getExceedingLowerTravelLimitBends());
            Set<Bend> undefinedPunchBends = new HashSet<>(viewModel.getUndefinedPunchBends());
            Set<Bend> undefinedDieBends = new HashSet<>(viewModel.getUndefinedDieBends());
            Set<Bend> undefinedMaterialBends = new HashSet<>(viewModel.getUndefinedMaterialBends());
            Set<Bend> finalBendPosOutRangeBends = new HashSet<>(viewModel.getFinalBendPosOutRangeBends());

            // The union holds each problem bend once, going by Bend's equals and hashCode, so
            // error_bend_count counts bends, not reasons. Details are iterated in HashSet order,
            // which has no defined sequence.
            Set<Bend> problematicBends = new HashSet<>();
            problematicBends.addAll(exceedingTonnageBends);
            problematicBends.addAll(exceedingUpperTravelLimitBend);
            problematicBends.addAll(exceedingLowerTravelLimitBend);
            problematicBends.addAll(finalBendPosOutRangeBends);
            problematicBends.addAll(undefinedPunchBends);
            problematicBends.addAll(undefinedDieBends);
            problematicBends.addAll(undefinedMaterialBends);

            // totalError adds only the tonnage, upper-limit, lower-limit and final-position sets.
            // For example, one bend over tonnage and over the upper limit plus another with an
            // undefined die gives error_bend_count 2 and total_error 2.
            int totalError = exceedingTonnageBends.size() +
                    exceedingUpperTravelLimitBend.size() +
                    exceedingLowerTravelLimitBend.size() +
                    finalBendPosOutRangeBends.size();

            StringBuilder detailBuilder = new StringBuilder();
            // For each bend this appends a bold name, then one list item per reason in a fixed
            // order: tonnage, lower limit, upper limit, punch, die, material, final position. A
            // bend " B1 " over tonnage with an undefined die becomes "**B1**", a blank line, the
            // HighTonnage item, a blank line, the UndefinedDie item.
            for (Bend bend : problematicBends) {
                detailBuilder.append(markdownBold(bend.getName()));
                detailBuilder.append("\n\n");
                if (exceedingTonnageBends.contains(bend)) {
                    detailBuilder.append(
                            markdownList(resources.getString("Popup.RunProgramView.InvalidProgram.Reason.HighTonnage"))
                    );
                    detailBuilder.append("\n\n");
                }

                if (exceedingLowerTravelLimitBend.contains(bend)) {
                    detailBuilder.append(
                            markdownList(resources.getString("Popup.RunProgramView.InvalidProgram.Reason.LowerTravelLimitExceeded"))
                    );
                    detailBuilder.append("\n\n");
                }

                if (exceedingUpperTravelLimitBend.contains(bend)) {
                    detailBuilder.append(
                            markdownList(resources.getString("Popup.RunProgramView.InvalidProgram.Reason.UpperTravelLimitExceeded"))
                    );
                    detailBuilder.append("\n\n");
                }

                if (undefinedPunchBends.contains(bend)) {
                    detailBuilder.append(
                            markdownList(resources.getString("Popup.RunProgramView.InvalidProgram.Reason.UndefinedPunch"))
                    );
                    detailBuilder.append("\n\n");
                }

                if (undefinedDieBends.contains(bend)) {
                    detailBuilder.append(
                            markdownList(resources.getString("Popup.RunProgramView.InvalidProgram.Reason.UndefinedDie"))
                    );
                    detailBuilder.append("\n\n");
                }

                if (undefinedMaterialBends.contains(bend)) {
                    detailBuilder.append(
                            markdownList(resources.getString("Popup.RunProgramView.InvalidProgram.Reason.UndefinedMaterial"))
                    );
                    detailBuilder.append("\n\n");
                }

                if (finalBendPosOutRangeBends.contains(bend)) {
                    detailBuilder.append(
                            markdownList(resources.getString("Popup.RunProgramView.InvalidProgram.Reason.FinalBendPosOutRange"))
                    );
                    detailBuilder.append("\n\n");
                }
            }

            popupManager.showPopup(new MarkdownDialogBuilder()
                    .withDialogType(DialogType.ERROR)
                    .withTitle(resources.getString("Popup.RunProgramView.InvalidProgram.Title"))
                    .withContent(getClass().getResource("/markdown/program/program_invalid.md"))
                    .withParameter("error_bend_count", problematicBends.size())
                    .withParameter("total_error", totalError)
                    .withParameter("details", detailBuilder.toString())
                    .withDefaultButton(resources.getString("Popup.Button.Ok"))
                    .withWidth(450.0)
                    .build());
        }
    }

    /**
     * Builds the confirmation popup from the FXML panelRunConfirmationPopup, fills its labels from
     * the current selection, then resizes the window to cover the parent scene.
     */
    private void showRunConfirmationPopup() {
        // Any popup still held is closed first so the slot holds only the new confirmation.
        if (currentPopup != null) {
            currentPopup.close();
            currentPopup = null;
        }

        currentPopup = new CustomPopup(panelRunConfirmationPopup, true);
        // The popup is shown before the labels and sizes are set, because the window lookup
        // further down needs its scene.
        popupManager.showPopup(currentPopup);
        labelProgramName.setText(viewModel.getSelectedBendProgram().getName());
        labelRunPrompt.setText(viewModel.getSelectedBendMode().isProgramMode() ? resources.getString("Popup.RunProgramView.RunProgramConfirmation.Prompt.ProgramMode") : resources.getString("Popup.RunProgramView.RunProgramConfirmation.Prompt.SingleBendMode"));
        labelStartingBendName.setText(viewModel.getSelectedBendMove().getName());
        // The move index is zero-based but shown one-based, so index 2 displays as "#3".
        labelStartingBendNo.setText(String.format("#%d", viewModel.getSelectedBendMoveIndex()+1));
        panelRepeatWarning.setVisible(viewModel.getSelectedBendMode().isRepeatable());
        panelRepeatWarning.setManaged(viewModel.getSelectedBendMode().isRepeatable());
        labelProgramModeSequencingPrompt.setVisible(viewModel.getSelectedBendMode().isProgramMode());
        labelProgramModeSequencingPrompt.setManaged(viewModel.getSelectedBendMode().isProgramMode());

        // Starting a program-mode run from any bend other than index 0 triggers the not-top-most
        // warning; single-bend modes never show it.
        boolean selectedBendNotTopMost = viewModel.getSelectedBendMode().isProgramMode() && viewModel.getSelectedBendMoveIndex() != 0;
        panelSelectedBendNotTopMostWarning.setVisible(selectedBendNotTopMost);
        panelSelectedBendNotTopMostWarning.setManaged(selectedBendNotTopMost);

        // The warnings panel and its icon are shown when either warning applies, and managed
        // follows visible so hidden parts take no space.
        panelWarnings.setManaged(viewModel.getSelectedBendMode().isRepeatable() || selectedBendNotTopMost);
        panelWarnings.setVisible(viewModel.getSelectedBendMode().isRepeatable() || selectedBendNotTopMost);

        iconConfirmationWarning.setManaged(viewModel.getSelectedBendMode().isRepeatable() || selectedBendNotTopMost);
        iconConfirmationWarning.setVisible(viewModel.getSelectedBendMode().isRepeatable() || selectedBendNotTopMost);

        panelRunConfirmationPopupHeader.pseudoClassStateChanged(PseudoClass.getPseudoClass("green"), viewModel.getSelectedBendMode() == BendMode.SINGLE_BEND_MODE);
        panelRunConfirmationPopupHeader.pseudoClassStateChanged(PseudoClass.getPseudoClass("blue"), viewModel.getSelectedBendMode() == BendMode.SINGLE_BEND_REPEAT);
        panelRunConfirmationPopupHeader.pseudoClassStateChanged(PseudoClass.getPseudoClass("red"), viewModel.getSelectedBendMode() == BendMode.PROGRAM_BEND_MODE);
        panelRunConfirmationPopupHeader.pseudoClassStateChanged(PseudoClass.getPseudoClass("purple"), viewModel.getSelectedBendMode() == BendMode.PROGRAM_BEND_LOOP);

        // The popup's own stage is made as large as the owner's scene and moved to the owner's
        // position. The offset is the visual-bounds origin of the first screen overlapping the
        // popup's current rectangle.
        Stage root = (Stage) currentPopup.getScene().getWindow();
        Stage parent = (Stage )root.getOwner();
        ObservableList<Screen> screensForRectangle = Screen.getScreensForRectangle(root.getX(), root.getY(), root.getWidth(), root.getHeight());
        root.setWidth(parent.getScene().getWidth());
        root.setHeight(parent.getScene().getHeight());
        root.setX(parent.getX()+screensForRectangle.get(0).getVisualBounds().getMinX());
        root.setY(parent.getY()+screensForRectangle.get(0).getVisualBounds().getMinY());

        // The panel is pinned to 65% by 35% of the resized window by setting min and max alike.
        // For a 1280 by 800 window it is fixed at 832 by 280.
        double sizePercentageW = 0.65;
        double sizePercentageH = 0.35;

        panelRunConfirmationPopup.setMaxWidth(sizePercentageW*root.getWidth());
        panelRunConfirmationPopup.setMinWidth(sizePercentageW*root.getWidth());
        panelRunConfirmationPopup.setMaxHeight(sizePercentageH*root.getHeight());
        panelRunConfirmationPopup.setMinHeight(sizePercentageH*root.getHeight());

    }

    private String markdownBold(String text) {
        // The name is trimmed so stray spaces do not sit inside the asterisks, where Markdown
        // would not render them as bold.
        return "**"+text.trim()+"**";
    }

    private String markdownList(String text) {
        return "- "+text;
    }

    private String formatInvalidBendDetail(int index, String name) {
        // Fills the localized format by literal replacement of $bend_name and $bend_num, with the
        // zero-based index shown one-based: index 0 becomes "1".
        return resources.getString("Popup.RunProgramView.InvalidProgram.BendDetailFormat")
                .replace("$bend_name", name)
                .replace("$bend_num", String.valueOf(index+1));
    }

    private void runSelectedProgram() {
        // Switches to the run view before starting. The callback receives true when the run was
        // aborted and picks the completed or cancelled popup from that.
        notificationCenter.publish("SHOW_RUN_VIEW");

        Consumer<Boolean> onFinished = (aborted) -> {
            if (!aborted) {
                FxUtil.fx(this::showProgramCompletedPopup).run();
                notificationCenter.publish("SHOW_RUN_VIEW");
            } else {
                FxUtil.fx(this::showCancelledPopup).run();
            }
            notificationCenter.publish("SHOW_RUN_VIEW");
        };

        // The view model runs the program and calls onFinished when it ends.
        viewModel.runProgram(onFinished);
    }

    private void showProgramCompletedPopup() {
        // Completion is not announced while another popup of this view is open.
        if (currentPopup != null) {
            return;
        }

        currentPopup = popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.RunProgramView.RunProgramCompleted.Title"))
                .withContent(getClass().getResource("/markdown/program/run_program_completed.md"))
                .withParameter("pgm_name", viewModel.getSelectedBendProgram().getName())
                .withDefaultButton(resources.getString("Popup.Button.Ok"), () -> {
                    currentPopup.close();
                    currentPopup = null;
                })
                .withWidth(450.0)
                .build());
    }

    private void showCancelledPopup() {
        // An alarm abort always goes on to the alarm branch below. Any other abort returns early
        // when a popup is already open or the view model asks to skip the standard abort popup.
        if ((currentPopup != null || viewModel.avoidShowingStandardAbortPopup()) && !viewModel.isProgramAbortedDueToAlarm()) {
            return;
        }

        // Alarm aborts are only recorded here; the popup is shown on SHOW_PENDING_PROGRAM_CANCELLATION_POPUP.
        if (viewModel.isProgramAbortedDueToAlarm()) {
            // Phase and reason are captured now, while the view model still reports this run's
            // last phase and cancellation reason, and are shown later from the notification
            // subscriber.
            pendingCancellationPhase = determineCancellationPeriod();
            // The cancellation reason's toString selects the message key under the BailOut.Reason.
            // prefix.
            pendingCancellationReason = resources.getString("BailOut.Reason." + viewModel.getCancellationReason().toString());
            return;
        }

        currentPopup = popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.RunProgramView.RunProgramCancelled.Title"))
                .withContent(getClass().getResource("/markdown/program/bend_move_cancelled.md"))
                .withParameter("phase_or_status", determineCancellationPeriod())
                .withParameter("reason", resources.getString("BailOut.Reason." + viewModel.getCancellationReason().toString()))
                .withDefaultButton(resources.getString("Popup.Button.Ok"), () -> {
                    currentPopup.close();
                    currentPopup = null;
                })
                .withAllowPopupsOnTop(true)
                .withWidth(450.0)
                .build());
    }

    private String determineCancellationPeriod() {
        return bendMovePhaseToString(viewModel.getLastExecutingBendMovePhase());
    }

    private String bendMovePhaseToString(BendPhase phase) {
        // A STARTING phase on a bend with the backgauge reference-edge stop disabled is reported
        // with the safety-clearance-move label instead of a Starting label.
        if (phase == BendPhase.STARTING && !viewModel.getSelectedBendMove().isBackGaugeRefEdgeStopEnabled()) {
            return resources.getString("Popup.ProgramBendView.Label.Phase.SafetyClearancePositionMove");
        }

        // The label key is built from the phase name, e.g. SAFETY_CLEARANCE_POSITION_MOVE becomes
        // Popup.ProgramBendView.Label.Phase.SafetyClearancePositionMove.
        return resources.getString("Popup.ProgramBendView.Label.Phase."+
                snakeCaseToSentenceCase(phase.toString()));
    }

    private String snakeCaseToSentenceCase(String snakeCase) {
        // Lower-cases the input, splits on underscores and capitalises the first letter of each
        // part with no separator. "BEND_MOVE" becomes "BendMove", which matches the key suffixes
        // above rather than sentence case.
        String[] words = snakeCase.toLowerCase().split("_");
        StringBuilder sentenceCase = new StringBuilder();

        for (String word : words) {
            sentenceCase.append(word.substring(0, 1).toUpperCase())
                    .append(word.substring(1));
        }

        return sentenceCase.toString().trim();
    }

    /**
     * Handler that only asks the view model to cancel. The resulting popup comes through
     * onProgramCancelled or the finish callback.
     */
    public void cancelProgram(ActionEvent actionEvent) {
        viewModel.cancelProgram();
    }

    public void runConfirmYes(ActionEvent actionEvent) {
        // The run is started before the confirmation popup is closed and the slot is cleared.
        runSelectedProgram();
        if (currentPopup != null) {
            currentPopup.close();
            currentPopup = null;
        }
    }

    /**
     * Declining only closes the confirmation; nothing is sent to the view model.
     */
    public void runConfirmNo(ActionEvent actionEvent) {
        if (currentPopup != null) {
            currentPopup.close();
            currentPopup = null;
        }
    }
}
