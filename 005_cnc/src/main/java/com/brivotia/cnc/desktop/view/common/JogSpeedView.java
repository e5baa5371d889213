/*
 * Offers five jog-speed buttons whose selection sets the view model's jog speed in the current
 * unit, and relabels them when the unit changes. initialize loads the two unit labels and fires
 * the fifth button, so a speed is selected before the observer is subscribed. Notifications toggle
 * the panel's enabled state, and alert-cleared carries a key event that is re-fired on the panel.
 */
package com.brivotia.cnc.desktop.view.common;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.desktop.controls.JogButton;
import com.brivotia.cnc.desktop.viewmodel.common.JogSpeedViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import java.util.List;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.tbee.javafx.scene.layout.MigPane;

public class JogSpeedView implements FxmlView<JogSpeedViewModel> {

    @InjectViewModel
    private JogSpeedViewModel viewModel;

    @Inject
    private NotificationCenter notificationCenter;

    /**
     * Set by setJogSpeed; updateJogSpeed dereferences it, which is why initialize fires a button
     * before subscribing to unit-changed.
     */
    private JogButton buttonSelectedJogSpeed;

    @FXML
    private JogButton jogButtonSpeed1;
    @FXML
    private JogButton jogButtonSpeed2;
    @FXML
    private JogButton jogButtonSpeed3;
    @FXML
    private JogButton jogButtonSpeed4;
    @FXML
    private JogButton jogButtonSpeed5;
    @FXML
    private MigPane panelJogSpeed;

    @FXML
    private ResourceBundle resources;

    /**
     * Inches is the default until a unit-changed notification arrives.
     */
    private Unit currentUnit = Unit.INCH;
    private String ipm = "";
    private String mmMin = "";

    @FXML
    private void initialize() {
        ipm = resources.getString("JogModeView.Label.Ipm");
        mmMin = resources.getString("JogModeView.Label.MmMin");
        // fire() runs the FXML action setJogSpeed with this button as source, giving an initial
        // speed.
        jogButtonSpeed5.fire();
        configureObserver();
    }

    @FXML
    private void setJogSpeed(ActionEvent actionEvent) {
        // The source is cast to JogButton, so this handler must only be wired to JogButton
        // actions.
        buttonSelectedJogSpeed = (JogButton) actionEvent.getSource();
        updateJogSpeed();
        // Every speed change ends with a request-main-focus notification.
        notificationCenter.publish("request-main-focus");
    }

    private void configureObserver() {
        NotificationObserver observer = (key, payload) -> {
            if ("unit-changed".equals(key)) {
                // payload[0] must be a Unit; all five labels are rewritten and the selected
                // button's speed is sent again in the new unit.
                currentUnit = (Unit) payload[0];
                updateLabel(jogButtonSpeed1, ipm, mmMin);
                updateLabel(jogButtonSpeed2, ipm, mmMin);
                updateLabel(jogButtonSpeed3, ipm, mmMin);
                updateLabel(jogButtonSpeed4, ipm, mmMin);
                updateLabel(jogButtonSpeed5, ipm, mmMin);
                updateJogSpeed();
            } else if (StringUtils.equalsAny(key, "machine-connection-ok", "program-cancelled", "program-finished")) {
                panelJogSpeed.setDisable(false);
            } else if (StringUtils.equalsAny(key, "machine-connection-error", "machine-disconnected", "program-started")) {
                panelJogSpeed.setDisable(true);
            } else if ("alert-cleared".equals(key)) {
                // payload[0] must be a KeyEvent; re-firing it on the panel dispatches it again
                // from this node.
                panelJogSpeed.fireEvent((KeyEvent) payload[0]);
            }
        };
        notificationCenter.subscribe("alert-cleared", observer);
        notificationCenter.subscribe("machine-connection-error", observer);
        notificationCenter.subscribe("machine-connection-ok", observer);
        notificationCenter.subscribe("machine-disconnected", observer);
        notificationCenter.subscribe("program-cancelled", observer);
        notificationCenter.subscribe("program-finished", observer);
        notificationCenter.subscribe("program-started", observer);
        notificationCenter.subscribe("unit-changed", observer);
    }

    /**
     * Chooses the inch or millimetre value of the selected button; for example, after unit-changed
     * with a non-inch Unit the speed becomes getValueInMillimeters().
     */
    private void updateJogSpeed() {
        if (currentUnit == Unit.INCH) {
            viewModel.setJogSpeed(buttonSelectedJogSpeed.getValueInInches());
        } else {
            viewModel.setJogSpeed(buttonSelectedJogSpeed.getValueInMillimeters());
        }
    }

    /**
     * The button's graphic must be a MigPane whose child 0 is the value Label and child 1 the unit
     * Label.
     */
    private void updateLabel(JogButton button, String labelInches, String labelMillimeters) {
        MigPane pane = (MigPane) button.getGraphic();
        List<Node> children = pane.getChildren();

        if (currentUnit == Unit.INCH) {
            if (children.size() > 1) {
                ((Label) children.get(0)).setText(String.valueOf(button.getTextInInches()));
                ((Label) children.get(1)).setText(labelInches);
            }
        } else {
            ((Label) children.get(0)).setText(String.valueOf(button.getValueInMillimeters()));
            ((Label) children.get(1)).setText(labelMillimeters);
        }
    }
}
