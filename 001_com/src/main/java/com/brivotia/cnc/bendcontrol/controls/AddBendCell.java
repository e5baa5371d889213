/*
 * Shows each Bend in a list as a grid of labels loaded from FXML. The constructor keeps the
 * resource bundle and loads the layout through FxmlUtil with this cell. Initialize binds every
 * label to the cell's current item through EasyBind chains that tolerate null, so the text follows
 * both a change of item and changes inside the item with no per-update code. updateItem only shows
 * or hides the shared root graphic.
 */
package com.brivotia.cnc.bendcontrol.controls;

import com.brivotia.cnc.bendcontrol.entity.Bend;
import com.brivotia.cnc.bendcontrol.entity.StorageEntity;
import com.brivotia.cnc.bendcontrol.external.FxmlUtil;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.core.base.utils.FormatUtils;
import com.tobiasdiez.easybind.EasyBind;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.layout.GridPane;

import javax.inject.Inject;

/**
 * ListCell implementation for Bends.
 */
public class AddBendCell extends ListCell<Bend> {

    private static final String FXML_PATH = "/com/brivotia/cnc/bendcontrol/view/left/run/AddBendCell.fxml";

    @FXML
    GridPane root;

    @FXML
    Label labelTitle;

    @FXML
    Label labelCompensationType;

    @FXML
    Label labelBendAngleValue;

    @FXML
    Label labelCompensationValue;

    @FXML
    Label labelDate;

    @FXML
    Label labelPunchValue;

    @FXML
    Label labelDieValue;

    @FXML
    Label labelMaterialValue;

    private final ResourceBundle resources;

    @Inject
    public AddBendCell(ResourceBundle resources) {
        this.resources = resources;

        // Loads the layout once per cell, and the same root node is reused for every item the cell
        // later displays.
        FxmlUtil.loadFxml(getClass().getResource(FXML_PATH), this, resources);
    }

    @FXML
    void initialize() {


        // wrapNullable makes the chain yield the orElse fallback when the cell has no item instead
        // of failing on null.
        labelTitle.textProperty().bind(EasyBind.wrapNullable(itemProperty())
            .mapObservable(StorageEntity::nameProperty)
            .orElse("")
        );

        // Maps the reversed flag to a localized word: true gives the Underbent text, false gives
        // the Overbent text.
        labelCompensationType.textProperty().bind(EasyBind.wrapNullable(itemProperty())
            .mapObservable(Bend::angleCompensationReversedProperty)
            .map(reversed ->
                resources.getString(reversed ? "Popup.AddBend.Label.Underbent" : "Popup.AddBend.Label.Overbent"))
            .orElse("")
        );

        // NaN is filtered out so an unset angle shows "-" rather than "NaN"; other values go
        // through the bundle's angle format string.
        labelBendAngleValue.textProperty().bind(
            EasyBind.wrapNullable(itemProperty())
                .mapObservable(Bend::desiredBendAngleProperty)
                .filter(FxUtil::isNotNan)
                .map(resources.getString("Popup.AddBend.Format.Angle")::formatted)
                .orElse("-")
        );

        labelCompensationValue.textProperty().bind(
            EasyBind.wrapNullable(itemProperty())
                .mapObservable(Bend::angleCompensationProperty)
                .filter(FxUtil::isNotNan)
                .map(resources.getString("Popup.AddBend.Format.Angle")::formatted)
                .orElse("-")
        );

        // Uses map rather than mapObservable, so the date refreshes when the item changes but not
        // if the date inside the same item changes.
        labelDate.textProperty()
            .bind(
                EasyBind.wrapNullable(itemProperty())
                    .map(Bend::getDateCreated)
                    .map(FormatUtils::getFormattedDate)
                    .orElse("-")
            );

        // Two mapObservable steps follow both a replaced punch and a renamed one; a missing item
        // or punch shows the Undefined text, and the die and material labels below work the same
        // way.
        labelPunchValue.textProperty().bind(
            EasyBind.wrapNullable(itemProperty())
                .mapObservable(Bend::punchProperty)
                .mapObservable(StorageEntity::nameProperty)
                .orElse(resources.getString("Popup.AddBend.Text.Undefined"))
        );

        labelDieValue.textProperty().bind(
            EasyBind.wrapNullable(itemProperty())
                .mapObservable(Bend::dieProperty)
                .mapObservable(StorageEntity::nameProperty)
                .orElse(resources.getString("Popup.AddBend.Text.Undefined"))
        );

        labelMaterialValue.textProperty().bind(
            EasyBind.wrapNullable(itemProperty())
                .mapObservable(Bend::materialProperty)
                .mapObservable(StorageEntity::nameProperty)
                .orElse(resources.getString("Popup.AddBend.Text.Undefined"))
        );

        // Invalid entries are dimmed, so valid false gives opacity 0.5, while a cell with no item
        // stays at 1.0.
        opacityProperty().bind(
            EasyBind.wrapNullable(itemProperty())
                .mapObservable(StorageEntity::validProperty)
                .map(valid -> valid ? 1.0 : .5)
                .orElse(1.)
        );
    }

    @Override
    protected void updateItem(final Bend item, final boolean empty) {
        super.updateItem(item, empty);

        // Empty cells drop the graphic so a reused cell shows nothing, while the bound labels
        // already fall back on their own.
        if (empty || item == null) {
            setGraphic(null);
        } else {
            setGraphic(root);
        }

    }
}
