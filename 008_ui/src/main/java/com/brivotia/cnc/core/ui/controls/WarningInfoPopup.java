package com.brivotia.cnc.core.ui.controls;

import com.brivotia.cnc.core.base.application.Warning;

import java.util.ResourceBundle;

import javafx.application.HostServices;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.paint.Color;

import org.kordamp.ikonli.fontawesome5.FontAwesomeSolid;
import org.kordamp.ikonli.javafx.FontIcon;
import org.tbee.javafx.scene.layout.MigPane;

public class WarningInfoPopup extends Tooltip {

    private final MigPane root;
    private final HostServices hostServices;

    /**
     * Creates a warning popup without warning details.
     *
     * @param rb translations bundle
     * @param hostServices used to open external links in the default system browser.
     */
    public WarningInfoPopup(ResourceBundle rb, HostServices hostServices) {
        this.hostServices = hostServices;
        // Clearing the classes removes the default tooltip styling, so only the root's styles
        // apply.
        getStyleClass().clear();

        root = new MigPane();
        root.getStyleClass().setAll("warning-info", "rounded");

        FontIcon icon = FontIcon.of(FontAwesomeSolid.EXCLAMATION_TRIANGLE, 16, Color.web("#E47929"));
        // "split" keeps the icon and title in one cell, and "wrap" puts the description on the row
        // below.
        root.add(icon, "split");

        Label title = new Label(rb.getString("WarningInfoPopup.Label.Warning"));
        title.getStyleClass().addAll("font-11", "bold", "color-text-orange");
        root.add(title, "wrap");

        setGraphic(root);
    }

    /**
     * Fills info warning popup with provided warning information.
     *
     * @param warning item which will be shown in popup.
     */
    public void setWarning(Warning warning) {
        // Children 0 and 1 are the icon and the title, so index 2 holds the previous description.
        // At most one description is shown at a time.
        if (root.getChildren().size() > 2) {
            // remove old warning MarkDownFlow component
            root.remove(2);
        }

        // The description is read and parsed again from its URL on every call.
        MarkDownFlow markDownFlow = new MarkDownFlow(warning.getDescriptionUrl());
        markDownFlow.setHostServices(hostServices);
        root.add(markDownFlow, "grow, push, width 400");
    }
}
