/*
 * Keeps the view model's jog increment in step with the selected jog button and the current unit.
 * Selecting a button stores it and sends its inch or millimetre value. A unit-changed notification
 * relabels buttons 2 to 5 and resends the value of the stored button. Machine and program
 * notifications enable or disable the whole panel. A scene-level key handler toggles between the
 * first two buttons, and the first button's selected state switches continuous jog.
 */
package com.brivotia.cnc.desktop.view.common;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.desktop.controls.JogButton;
import com.brivotia.cnc.core.ui.utils.Shortcuts;
import com.brivotia.cnc.desktop.viewmodel.common.JogModeViewModel;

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

/**
 * This view handles the jog mode shortcut, and the GUI events for the buttons.
 * <p>
 * Because the jog mode labels change according to the units, this component updates the button labels as necessary.
 * <p>
 */
public class JogModeView implements FxmlView<JogModeViewModel> {
    @InjectViewModel
    private JogModeViewModel viewModel;
    @Inject
    private NotificationCenter notificationCenter;
    @FXML
    private JogButton jogButtonMode1;
    @FXML
    private JogButton jogButtonMode2;
    @FXML
    private JogButton jogButtonMode3;
    @FXML
    private JogButton jogButtonMode4;
    @FXML
    private JogButton jogButtonMode5;
    @FXML
    private MigPane panelJogMode;
    @FXML
    private ResourceBundle resources;
    /**
     * Set by setJogXYMode and read by updateJogMode, so a button must have been chosen before a
     * unit change is handled.
     */
    private JogButton buttonSelectedJogMode;
    /**
     * Unit suffixes passed to updateLabel; the millimetre suffix is replaced with bundle text in
     * initialize.
     */
    private String inch = "\"";
    private String mm = "";
    /**
     * Inches until the first unit-changed notification sets another unit.
     */
    private Unit currentUnit = Unit.INCH;

    @FXML
    private void initialize() {
        // Loaded before configureObserver so unit-changed handling already has the millimetre
        // suffix.
        mm = resources.getString("JogModeView.Label.Mm");

        // Fires the first button so it starts as the chosen mode.
        jogButtonMode1.fire();
        configureObserver();
        configureShortcut();

        // Added after the fire() above, so that initial selection doesn't reach setContinuousJog
        // through this listener; only later changes of button 1's selected state switch continuous
        // jog.
        jogButtonMode1.selectedProperty().addListener((observable, wasSelected, isSelected) -> {
            viewModel.setContinuousJog(isSelected);
        });
    }

    // -------------------------------------------------------------------------
    //
    // PRIVATE METHODS
    //
    // -------------------------------------------------------------------------

    @FXML
    private void setJogXYMode(ActionEvent actionEvent) {
        // The cast requires this handler to be wired only to JogButton controls.
        buttonSelectedJogMode = (JogButton) actionEvent.getSource();

        updateJogMode();

        // Returns focus to MainView's main panel so keyboard jogging keeps working after a click.
        notificationCenter.publish("request-main-focus");
    }

    private void configureObserver() {
        NotificationObserver observer = (key, payload) -> {
            if ("unit-changed".equals(key)) {
                // The payload's first element must be a Unit.
                currentUnit = (Unit) payload[0];

                // Button 1 is not relabelled; only buttons 2 to 5 carry unit-dependent labels.
                updateLabel(jogButtonMode2, inch, mm);
                updateLabel(jogButtonMode3, inch, mm);
                updateLabel(jogButtonMode4, inch, mm);
                updateLabel(jogButtonMode5, inch, mm);

                // Resends the stored button's value in the new unit, e.g. switching to millimetres
                // sends getValueInMillimeters of the same button.
                updateJogMode();
            } else if (StringUtils.equalsAny(key, "machine-connection-ok", "program-cancelled", "program-finished"))
                panelJogMode.setDisable(false);
            else if (StringUtils.equalsAny(key, "machine-connection-error", "machine-disconnected", "program-started"))
                panelJogMode.setDisable(true);
            else if ("alert-cleared".equals(key)) {
                // Re-dispatches the KeyEvent carried as the payload's first element onto the jog
                // panel.
                panelJogMode.fireEvent((KeyEvent) payload[0]);
            }
        };

        // Each key tested in the observer needs a subscription here, or its branch never runs.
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
     * Change the jog increments according to the current units. The button is
     * stored in a member variable because this update can be triggered by the
     * units change, and in that case there isn't an event source.
     */
    private void updateJogMode() {
        // Any unit other than INCH takes the button's millimetre value.
        viewModel.setJogMode(currentUnit == Unit.INCH ? buttonSelectedJogMode.getValueInInches() : buttonSelectedJogMode.getValueInMillimeters());
    }

    /**
     * Update the label of the given button according to the current units.
     */
    private void updateLabel(JogButton button, String labelInches, String labelMillimeters) {
        // Expects the button's graphic to be a MigPane whose first child is the value label and
        // second the suffix label.
        List<Node> children = ((MigPane) button.getGraphic()).getChildren();

        if (currentUnit == Unit.INCH) {
            // In inches the labels change only when the pane has at least two children.
            if (children.size() > 1) {
                ((Label) (children.get(0))).setText(String.valueOf(button.getTextInInches()));
                ((Label) (children.get(1))).setText(labelInches);
            }
        } else {
            ((Label) (children.get(0))).setText(String.valueOf(button.getValueInMillimeters()));
            ((Label) (children.get(1))).setText(labelMillimeters);
        }
    }

    /**
     * Setup shortcuts for the toggle mode buttons.
     */
    private void configureShortcut() {
        // The handler sits on the scene rather than the panel, so a key release bubbling up from a
        // focused node in the scene reaches it.
        panelJogMode.sceneProperty().addListener((observable, oldScene, newScene) -> {
            newScene.addEventHandler(KeyEvent.KEY_RELEASED, (event) -> {
                if (Shortcuts.TOGGLE_NUDGE_JOG.getShortcut().match(event)) {
                    if (jogButtonMode1.isSelected()) {
                        // Toggles between the first two buttons: from button 1 to button 2, and
                        // from any other button, e.g. button 3, back to button 1.
                        jogButtonMode2.fire();
                    } else {
                        jogButtonMode1.fire();
                    }
                }

                // Consumes every key release that reaches this handler, whether or not it matched
                // the shortcut.
                event.consume();
            });
        });
    }
}
