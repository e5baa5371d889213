/*
 * Turns press-machine events from the view model into popups. Error and warning events each open a
 * markdown dialog built from a localized title and a bundled content resource. The wait-switch and
 * limp-ton states instead show FXML panes through a single currentPopup slot. initialize()
 * subscribes to every event stream on the FX thread. While the wait-switch popup is open, its
 * prompt label is bound to the view model's switch properties. Both slot popups close through
 * closePopup(), which unbinds the prompt and empties the slot. A show request for either one is
 * dropped while the slot is occupied.
 */
package com.brivotia.cnc.bendcontrol.view.popup;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineJogType;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.bendcontrol.util.PressMachineOperationNameResolver;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.MachinePopupsViewModel;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

import javax.inject.Inject;

public class MachinePopupsView implements FxmlView<MachinePopupsViewModel> {
    @InjectViewModel
    MachinePopupsViewModel viewModel;
    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    Pane popupWaitSwitch;
    @FXML
    Pane popupLimpTon;
    @FXML
    Label labelWaitSwitchPrompt;

    private final PopupManager popupManager;
    private final PressMachineOperationNameResolver operationNameResolver;

    /**
     * Holds the wait-switch or limp-ton popup. A non-null value means one of them is on screen,
     * and closePopup() resets it to null.
     */
    private Popup currentPopup;

    @Inject
    public MachinePopupsView(PopupManager popupManager, PressMachineOperationNameResolver operationNameResolver) {
        this.popupManager = popupManager;
        this.operationNameResolver = operationNameResolver;
    }

    @FXML
    public void initialize() {
        viewModel.onOperationExecutionDenied().subscribeFXThread(this::showOperationExecutionDeniedPopup);
        viewModel.onMachineDisconnectedDuringOperation().subscribeFXThread(this::showDisconnectedDuringOperationPopup);
        viewModel.onMachineResetDuringOperation().subscribeFXThread(this::showMachineResetDuringOperationPopup);
        viewModel.onMachineHardReset().subscribeFXThread(this::showHardResetWarningPopup);
        viewModel.onConnectionLost().subscribeFXThread(this::showConnectionLostPopup);

        viewModel.onWaitSwitchesReleasedEvent().subscribeFXThread(this::showWaitSwitchPopup);
        // Releasing the switches and cancelling during the wait both end the wait-switch state by
        // closing whatever popup holds the slot.
        viewModel.onSwitchesReleasedEvent().subscribeFXThread((v) -> closePopup());
        viewModel.onCancelDuringWaitSwitchReleasedEvent().subscribeFXThread((v) -> closePopup());

        viewModel.onMachineJogHoldTimeoutEvent().subscribeFXThread(this::showMachineJogHoldTimeoutPopup);
        viewModel.onInvalidCommandReceivedEvent().subscribeFXThread(this::showMachineReceiveInvalidCommandPopup);
        viewModel.onInvalidJogTypeEvent().subscribeFXThread(this::showMachineReceiveInvalidJogTypePopup);
        viewModel.onMachineNotIdleEvent().subscribeFXThread(this::showMachineNotIdleTypePopup);

        // EasyBind.subscribe also fires once with the current value, so a limp-ton state that is
        // already active at startup opens its popup immediately.
        EasyBind.subscribe(viewModel.machineLimpOnActivatedProperty(), this::onMachineLimpTon);
    }

    private void onMachineLimpTon(boolean activated) {
        if (activated) {
            // This property callback is not registered through subscribeFXThread like the event
            // streams above, so showing the popup goes through FxUtil.fx.
            FxUtil.fx(this::showMachineLimpTonPopup).run();
        } else {
            closePopup();
        }
    }

    /**
     * The markdown dialogs in this class are never stored in currentPopup. They neither block the
     * slot popups nor get closed by closePopup(), and each one closes only through its own single
     * button.
     */
    private void showMachineJogHoldTimeoutPopup(Void unused) {
        Popup dialog = new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.MachinePopupsView.JogHoldTimeoutExpired.Title"))
                .withContent(getClass().getResource("/markdown/machine/jog_hold_timeout.md"))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .withAllowPopupsOnTop(true)
                .build();

        popupManager.showPopup(dialog);
    }

    private void showMachineReceiveInvalidCommandPopup(Void unused) {
        Popup dialog = new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.MachinePopupsView.InvalidCommand.Title"))
                .withContent(getClass().getResource("/markdown/popup/invalid_command.md"))
                .withButton(resources.getString("Popup.Button.Clear"))
                .withWidth(500)
                .withAllowPopupsOnTop(true)
                .build();

        popupManager.showPopup(dialog);
    }

    /**
     * The jog-type string passed with the event is not shown. The dialog text comes entirely from
     * the markdown resource.
     */
    private void showMachineReceiveInvalidJogTypePopup(String ignored) {
        Popup dialog = new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.MachinePopupsView.InvalidJogType.Title"))
                .withContent(getClass().getResource("/markdown/popup/invalid_jog_type.md"))
                .withButton(resources.getString("Popup.Button.Clear"))
                .withWidth(500)
                .withAllowPopupsOnTop(true)
                .build();

        popupManager.showPopup(dialog);
    }

    private void showMachineNotIdleTypePopup(Void unused) {
        Popup dialog = new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.MachinePopupsView.MachineNotIdle.Title"))
                .withContent(getClass().getResource("/markdown/popup/machine_not_idle.md"))
                .withButton(resources.getString("Popup.Button.Clear"))
                .withWidth(500)
                .withAllowPopupsOnTop(true)
                .build();

        popupManager.showPopup(dialog);
    }

    private void showMachineLimpTonPopup() {
        // Ignored while another slot popup is open. A limp-ton activation that arrives during a
        // wait-switch prompt therefore shows nothing new.
        if (currentPopup != null) {
            return;
        }

        currentPopup = new CustomPopup(popupLimpTon,
                true,
                false);

        popupManager.showPopup(currentPopup);
    }

    @FXML
    private void closePopup() {
        FxUtil.fx(() -> {
            if (currentPopup != null) {
                // Detaches the prompt label from the switch properties so it stops recomputing.
                // Unbinding a property that was never bound does nothing, which lets the limp-ton
                // popup share this path.
                labelWaitSwitchPrompt.textProperty().unbind();
                currentPopup.close();
                currentPopup = null;
            }
        }).run();
    }

    private void showWaitSwitchPopup(PressMachineJogType ignored) {
        // Same guard as for limp-ton. An already occupied slot drops this request, and the prompt
        // is left unbound.
        if (currentPopup != null) {
            return;
        }

        // The text is recomputed whenever either safety jog button or the bend jog pedal changes,
        // so the prompt follows which switches are still held. The binding stays in place until
        // closePopup() removes it.
        labelWaitSwitchPrompt.textProperty().bind(
                Bindings.createStringBinding(this::formatWaitReleaseSwitchPrompt,
                        viewModel.leftSafetyJogOnProperty(),
                        viewModel.rightSafetyJogOnProperty(),
                        viewModel.bendJogPedalOnProperty()));

        Popup popup = new CustomPopup(popupWaitSwitch, false, true);
        currentPopup = popupManager.showPopup(popup);
    }

    /**
     * Chooses the prompt from the current jog type. With no jog type it returns a proceeding text.
     * With SAFETY or RETRACT it names the held safety buttons, or returns a proceeding text when
     * neither button is held. Any other type names the jog pedal. For example, SAFETY with only
     * the right button held gives the prompt format filled with the right-safety-button text.
     */
    private String formatWaitReleaseSwitchPrompt() {
        if (viewModel.getCurrentJogType() == null) {
            return resources.getString("Popup.WaitSwitch.Proceeding");
        }

        String switchesPrompt;

        if (viewModel.getCurrentJogType() == PressMachineJogType.SAFETY || viewModel.getCurrentJogType() == PressMachineJogType.RETRACT) {
            if (viewModel.isLeftSafetyJogButtonPressed() && viewModel.isRightSafetyJogButtonPressed()) {
                switchesPrompt = resources.getString("Popup.MachinePopupsView.WaitSwitch.Switch.AllSafetyButtons");
            } else if (viewModel.isRightSafetyJogButtonPressed()) {
                switchesPrompt = resources.getString("Popup.MachinePopupsView.WaitSwitch.Switch.RightSafetyButton");
            } else if (viewModel.isLeftSafetyJogButtonPressed()) {
                switchesPrompt = resources.getString("Popup.MachinePopupsView.WaitSwitch.Switch.LeftSafetyButton");
            } else {
                return resources.getString("Popup.MachinePopupsView.WaitSwitch.Proceeding");
            }
        } else {
            switchesPrompt = resources.getString("Popup.MachinePopupsView.WaitSwitch.Switch.JogPedal");
        }

        // String.replace substitutes every literal occurrence of $action and $switch, with no
        // regex handling, so the format string may place each placeholder anywhere.
        return resources.getString("Popup.MachinePopupsView.WaitSwitch.PromptFormat")
                .replace("$action", resources.getString("Popup.MachinePopupsView.WaitSwitch.Action.Release"))
                .replace("$switch", switchesPrompt);
    }

    private void showMachineResetDuringOperationPopup(PressMachineOperation operation) {
        // The view model can suppress the operation-failure and hard-reset dialogs. The
        // connection-lost dialog below has no such check.
        if (viewModel.avoidShowingPopup()) {
            return;
        }

        // operation_name is set from the resolver, so the markdown content can name the operation
        // that was interrupted.
        Popup dialog = new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.MachinePopupsView.OperationFailed.Title"))
                .withContent(getClass().getResource("/markdown/operation/machine_reset.md"))
                .withParameter("operation_name", operationNameResolver.resolve(operation))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .withAllowPopupsOnTop(true)
                .build();

        popupManager.showPopup(dialog);
    }

    private void showDisconnectedDuringOperationPopup(PressMachineOperation operation) {
        if (viewModel.avoidShowingPopup()) {
            return;
        }

        // Uses the same layout and title as the reset dialog. Only the content resource differs,
        // and operation_name is again filled by the resolver.
        Popup dialog = new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.MachinePopupsView.OperationFailed.Title"))
                .withContent(getClass().getResource("/markdown/operation/machine_disconnected_during_operation.md"))
                .withParameter("operation_name", operationNameResolver.resolve(operation))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .withAllowPopupsOnTop(true)
                .build();

        popupManager.showPopup(dialog);
    }

    private void showOperationExecutionDeniedPopup(PressMachineOperation operation) {
        if (viewModel.avoidShowingPopup()) {
            return;
        }

        // Has its own title key and content, but operation_name is filled the same way as in the
        // failure dialogs.
        Popup dialog = new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.MachinePopupsView.OperationExecutionDenied.Title"))
                .withContent(getClass().getResource("/markdown/operation/execution_denied.md"))
                .withParameter("operation_name", operationNameResolver.resolve(operation))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .withAllowPopupsOnTop(true)
                .build();

        popupManager.showPopup(dialog);
    }

    private void showHardResetWarningPopup(Void unused) {
        if (viewModel.avoidShowingPopup()) {
            return;
        }

        // Uses the WARNING type rather than ERROR, and passes no parameter to the markdown.
        Popup dialog = new MarkdownDialogBuilder()
                .withDialogType(DialogType.WARNING)
                .withTitle(resources.getString("Popup.MachinePopupsView.HardReset.Title"))
                .withContent(getClass().getResource("/markdown/machine/hard_reset.md"))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .withAllowPopupsOnTop(true)
                .build();

        popupManager.showPopup(dialog);
    }

    private void showConnectionLostPopup(Void unused) {
        // Built without withAllowPopupsOnTop and shown regardless of avoidShowingPopup, unlike the
        // other dialogs in this class.
        Popup dialog = new MarkdownDialogBuilder()
                .withDialogType(DialogType.WARNING)
                .withTitle(resources.getString("Popup.MachinePopupsView.ConnectionLost.Title"))
                .withContent(getClass().getResource("/markdown/machine/connection_lost.md"))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build();

        popupManager.showPopup(dialog);
    }

    /**
     * The event argument is not used. Cancelling is handed straight to the view model's current
     * jog.
     */
    public void cancelOperation(ActionEvent actionEvent) {
        viewModel.cancelCurrentJog();
    }
}
