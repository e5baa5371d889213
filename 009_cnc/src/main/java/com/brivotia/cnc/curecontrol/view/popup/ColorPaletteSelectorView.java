/*
 * initialize connects the chooser to the notification center, so it must run after the view model
 * is injected. The popup field is the state that showing and closing share. A show request opens a
 * popup only while that field is null, and closing clears the field again.
 */
package com.brivotia.cnc.curecontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.curecontrol.controls.colorchooser.ColorChooser;
import com.brivotia.cnc.curecontrol.viewmodel.popup.ColorPaletteSelectorViewModel;

import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.JavaView;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import javax.inject.Inject;

/**
 * A view built in code that shows a colour palette in a popup when SHOW_NOTIFICATION is published
 * (with the current colour as the optional first argument) and publishes the picked colour as
 * COLOR_SELECTED_NOTIFICATION.
 */
public class ColorPaletteSelectorView extends VBox implements JavaView<ColorPaletteSelectorViewModel>, Initializable {
  public static final String SHOW_NOTIFICATION = "show-color-palette-selector";
  public static final String COLOR_SELECTED_NOTIFICATION = "color-palette-color-selected";

  @InjectViewModel
  ColorPaletteSelectorViewModel viewModel;

  private final NotificationCenter notificationCenter;
  private final PopupManager popupManager;
  private final VBox root = new VBox();
  private final ColorChooser colorChooser = new ColorChooser();
  private Popup popup;

  @Inject
  public ColorPaletteSelectorView(NotificationCenter notificationCenter, PopupManager popupManager) {
    this.notificationCenter = notificationCenter;
    this.popupManager = popupManager;
  }

  @Override
  public void initialize(URL location, ResourceBundle resources) {
    root.getChildren().add(colorChooser);
    // The chooser stays disabled for as long as the view model's actionPrevented property is true.
    colorChooser.disableProperty().bind(viewModel.actionPreventedProperty());
    colorChooser.addColorChooserObserver(event -> {
      // Only proceed events publish; other chooser events leave the popup open.
      if (event.isProceed()) {
        notificationCenter.publish(COLOR_SELECTED_NOTIFICATION, event.getColorChooser().getColor());
        closePopup();
      }
    });
    notificationCenter.subscribe(SHOW_NOTIFICATION, (key, payload) -> {
      // Clearing first keeps an earlier pick from showing when no colour comes with the request.
      colorChooser.clearSelection();
      // A missing or non-Color first argument skips the preset and still opens the popup.
      if (payload.length > 0 && payload[0] instanceof Color color) {
        colorChooser.setColor(color);
        colorChooser.setSelectionColor(color);
      }
      showPopup();
    });
  }

  private void showPopup() {
    // A second show request while the popup is open only updates the chooser.
    if (popup == null) {
      popup = popupManager.showPopup(new CustomPopup(root, true));
    }
  }

  public void closePopup() {
    if (popup != null) {
      popup.close();
      // Nulling the field lets the next show request open a new popup.
      popup = null;
    }
  }
}
