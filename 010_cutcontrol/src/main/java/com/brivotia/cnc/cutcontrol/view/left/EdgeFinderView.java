/*
 * Keeps the four X/Y direction buttons square by tying each button's height to its own width; the
 * view defines no actions and has no view model field.
 */
package com.brivotia.cnc.cutcontrol.view.left;

import com.brivotia.cnc.cutcontrol.viewmodel.left.EdgeFinderViewModel;

import de.saxsys.mvvmfx.internal.viewloader.View;

import javafx.fxml.FXML;
import javafx.scene.control.Button;

import javax.inject.Inject;

public class EdgeFinderView implements View<EdgeFinderViewModel> {

    @FXML
    Button buttonXPlus;
    @FXML
    Button buttonXMinus;
    @FXML
    Button buttonYPlus;
    @FXML
    Button buttonYMinus;

    @Inject
    public EdgeFinderView() {
        // No-op
    }

    @FXML
    public void initialize() {
        initComponents();
    }

    private void initComponents() {
        Button[] buttons = {buttonXMinus, buttonXPlus, buttonYMinus, buttonYPlus};
        for (Button button : buttons) {
            // Binding minimum, preferred and maximum height together fixes the height at the
            // current width, so layout can neither stretch nor shrink a button away from square.
            button.minHeightProperty().bind(button.widthProperty());
            button.prefHeightProperty().bind(button.widthProperty());
            button.maxHeightProperty().bind(button.widthProperty());
        }
    }
}
