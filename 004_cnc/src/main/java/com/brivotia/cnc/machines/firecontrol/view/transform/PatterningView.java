/*
 * Binds the patterning panel's row, column and spacing fields, the parts total and the generate
 * button to PatterningViewModel, and reacts to notifications around program generation. Pressing
 * generate asks the view model for the program and sets the patterning flag. The view model's
 * show-popup and hide-popup messages open and close a blurred progress popup. A later
 * visualizer-ready notification uses the flag to offer a dialog about setting the pattern origin.
 * Focus changes in the three fields are published as reserve-focus and free-focus.
 */
package com.brivotia.cnc.machines.firecontrol.view.transform;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.ui.controls.NumericTextField;
import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.core.ui.popup.BlurPopupBuilder;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.machines.firecontrol.viewmodel.transform.PatterningViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.util.converter.NumberStringConverter;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.fxml.MigPane;

public class PatterningView implements FxmlView<PatterningViewModel> {

    @InjectViewModel private PatterningViewModel viewModel;

    @FXML private MigPane panelPatterning;
    @FXML private MigPane panelPatterningContent;
    @FXML private Toggle togglePanelOpen;
    @FXML private NumericTextField tfRows;
    @FXML private NumericTextField tfColumns;
    @FXML private NumericTextField tfSpacing;
    @FXML private Button buttonGenerateProgram;
    @FXML private Label labelPartsTotal;
    @FXML private Label labelGapBetweenParts;
    @FXML private ResourceBundle resources;

    private final NotificationCenter notificationCenter;
    private final PopupManager popupManager;
    /**
     * True while any of the three input fields has focus; it is derived by binding and never set
     * directly.
     */
    private final BooleanProperty fieldsSelected = new SimpleBooleanProperty();

    /**
     * Set by generateProgram and cleared only after the origin dialog has been shown, so it links
     * one generation to the next visualizer-ready notification.
     */
    private boolean patterning;
    /**
     * Last popup opened by showPopup, kept so hidePopup can close it.
     */
    private Popup currentPopup;

    @Inject
    public PatterningView(NotificationCenter notificationCenter, PopupManager popupManager) {
        this.notificationCenter = notificationCenter;
        this.popupManager = popupManager;
    }

    @FXML
    private void initialize() {
        initBindings();
        initFocusTraverse();
        initNotifications();
    }

    private void initBindings() {
        panelPatterning.disableProperty().bind(viewModel.patterningAllowedProperty().not());
        togglePanelOpen.selectedProperty().bindBidirectional(viewModel.panelOpenedProperty());
        panelPatterningContent.visibleProperty().bind(viewModel.panelOpenedProperty());

        labelPartsTotal.textProperty().bind(viewModel.partsTotalProperty().asString());
        // Any unit other than INCH, null included, gives the metric label text.
        labelGapBetweenParts.textProperty().bind(Bindings.when(viewModel.currentUnitProperty().isEqualTo(Unit.INCH))
                .then(resources.getString("PatterningView.Label.SpacingBetweenPartsImperial"))
                .otherwise(resources.getString("PatterningView.Label.SpacingBetweenPartsMetric"))
        );

        buttonGenerateProgram.disableProperty().bind(viewModel.inputsValidProperty().not());

        // NumberStringConverter formats with the default locale's number format, so in an English
        // locale a value of 1200 shows as 1,200.
        tfColumns.textProperty().bindBidirectional(viewModel.columnsProperty(), new NumberStringConverter());
        tfRows.textProperty().bindBidirectional(viewModel.rowsProperty(), new NumberStringConverter());
        tfSpacing.textProperty().bindBidirectional(viewModel.spacingProperty(), new NumberStringConverter());
    }

    private void initFocusTraverse() {
        fieldsSelected.bind(tfRows.focusedProperty()
                .or(tfColumns.focusedProperty())
                .or(tfSpacing.focusedProperty())
        );
        // Claim keyboard focus while any input field is focused
        fieldsSelected.addListener((observable, oldValue, newValue) -> {
            // The listener fires only when the combined value changes, so tabbing from rows to
            // columns keeps it true and publishes nothing.
            if (newValue) {
                notificationCenter.publish("reserve-focus");
            } else {
                notificationCenter.publish("free-focus");
            }
        });
        // Tab from the last field wraps back to the first one
        tfSpacing.setOnKeyPressed(event -> {
            if (event.getCode() == KeyCode.TAB) {
                tfRows.requestFocus();
                event.consume();
            }
        });
    }

    private void initNotifications() {
        // The handler is deferred to the JavaFX application thread, where the dialog in
        // onVisualizerReady is built.
        notificationCenter.subscribe("visualizer-ready", (key, args) -> Platform.runLater(this::onVisualizerReady));
        viewModel.subscribe("show-popup", (key, args) -> showPopup());
        viewModel.subscribe("hide-popup", (key, args) -> hidePopup());
    }

    private void showPopup() {
        currentPopup = popupManager.showPopup(new BlurPopupBuilder()
                .withMessage(resources.getString("Popup.Message.GeneratingProgram"))
                .build());
    }

    private void hidePopup() {
        // Does nothing when no popup has been shown yet.
        if (currentPopup != null) {
            currentPopup.close();
        }
    }

    @FXML
    private void generateProgram() {
        viewModel.generateProgram();
        // Because visualizer-ready handling is deferred with Platform.runLater, the flag set here
        // is seen even if that notification is published during generateProgram.
        patterning = true;
    }

    private void onVisualizerReady() {
        // The dialog appears only when generate was pressed and the view model reports a patterned
        // program; otherwise the flag keeps its value.
        if (patterning && viewModel.isProgramPatterned()) {
            popupManager.showPopup(new MarkdownDialogBuilder()
                    .withDialogType(DialogType.CONFIRMATION)
                    .withTitle(resources.getString("Popup.Title.SetPatterOrigin"))
                    .withContent(getClass().getResource("/markdown/set_pattern_origin.md"))
                    .withButton(resources.getString("Popup.Button.Yes"), () -> notificationCenter.publish("enable-aabb-visibility"))
                    .withButton(resources.getString("Popup.Button.No"))
                    .withWidth(500.0)
                    .build()
            );
            patterning = false;
        }
    }
}
