/*
 * Drives the send-to-front button, which is disabled unless the view model allows the move. A
 * click first checks that the machine is homed. If it is, a confirmation popup shows the target
 * location and the distance and direction on each axis, and only its Continue button calls
 * continueSendToFront to move the tool. If it is not, an error popup offers a Home button that
 * calls the view model's homeMachine.
 */
package com.brivotia.cnc.cutcontrol.view.right;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.viewmodel.right.SendToFrontViewModel;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;

import javax.inject.Inject;

public class SendToFrontView implements FxmlView<SendToFrontViewModel> {
    @InjectViewModel
    SendToFrontViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    Button buttonSendToFront;

    private final PopupManager popupManager;

    @Inject
    public SendToFrontView(PopupManager popupManager) {
        this.popupManager = popupManager;
    }

    @FXML
    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        buttonSendToFront.disableProperty().bind(viewModel.sendToFrontAllowed().not());
    }

    @FXML
    public void sendToFront() {
        // Homing is checked on every click, and the result decides which popup appears.
        if (viewModel.isMachineHomed()) {
            showSendToFrontPopup();
        } else {
            showMachineNotHomedPopup();
        }
    }

    /**
     * Reached only through the popup's Continue button; it does not check homing again.
     */
    public void continueSendToFront() {
        viewModel.sendToolToFront();
    }

    private void showSendToFrontPopup() {
        UnitPosition location = viewModel.getSendToFrontLocation();
        UnitPosition delta = viewModel.getSendToFrontDelta();

        // Distances are shown without sign; the direction text carries it
        final String xDistance = "%.4f".formatted(Math.abs(delta.getX()));
        final String yDistance = "%.4f".formatted(Math.abs(delta.getY()));
        final String zDistance = "%.4f".formatted(Math.abs(delta.getZ()));
        // Positive X reads as right, positive Y as backward and positive Z as up, while zero falls
        // into the else branch. Example: a Y delta of -12.5 shows 12.5000 with the Forward text.
        final String xDirection = resources.getString(delta.getX() > 0 ? "Popup.SendToFront.Direction.Right" : "Popup.SendToFront.Direction.Left");
        final String yDirection = resources.getString(delta.getY() > 0 ? "Popup.SendToFront.Direction.Backward" : "Popup.SendToFront.Direction.Forward");
        final String zDirection = resources.getString(delta.getZ() > 0 ? "Popup.SendToFront.Direction.Up" : "Popup.SendToFront.Direction.Down");

        // Locations are passed as plain numbers, while distances go in already formatted to four
        // decimals. Any key press closes the dialog, and Cancel is the default button.
        var popup = new MarkdownDialogBuilder()
            .withDialogType(DialogType.CONFIRMATION)
            .withTitle(resources.getString("Popup.SendToFront.Title"))
            .withContent(this.getClass().getResource("/markdown/sendtofront/info.md"))

            // Parameters
            .withParameter("x_location", location.getX())
            .withParameter("y_location", location.getY())
            .withParameter("z_location", location.getZ())

            .withParameter("x_distance", xDistance)
            .withParameter("x_direction", xDirection)

            .withParameter("y_distance", yDistance)
            .withParameter("y_direction", yDirection)

            .withParameter("z_distance", zDistance)
            .withParameter("z_direction", zDirection)

            .withCloseOnAnyKeyPress(true)
            .withDefaultButton(resources.getString("Popup.Button.Cancel"))
            .withButton(resources.getString("Popup.Button.Continue"), this::continueSendToFront)
            .withWidth(600)
            .build();

        popupManager.showPopup(popup);
    }

    private void showMachineNotHomedPopup() {
        // Error dialog with Cancel as the default and a Home button that starts homing through the
        // view model.
        var popup = new MarkdownDialogBuilder()
            .withDialogType(DialogType.ERROR)
            .withTitle(resources.getString("Popup.SendToFrontError.Title.Error"))
            .withContent(this.getClass().getResource("/markdown/sendtofront/error.md"))
            .withDefaultButton(resources.getString("Popup.Button.Cancel"))
            .withButton(resources.getString("Popup.SendToFrontError.Button.Home"), viewModel::homeMachine)
            .withWidth(600)
            .build();

        popupManager.showPopup(popup);
    }
}
