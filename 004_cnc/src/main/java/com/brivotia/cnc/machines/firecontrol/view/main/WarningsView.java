/*
 * Keeps a MigPane of WarningItem nodes in step with the view model's observable warning list,
 * adding and removing nodes as the list changes. A map from each warning to its node lets removal
 * find the node to drop. One shared WarningInfoPopup shows details for at most one warning at a
 * time; currentShownWarning records which one and is cleared when the popup hides. Each new item
 * slides in from above, and the popup content fades in, both over FADE_DURATION.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.core.base.application.Warning;
import com.brivotia.cnc.core.ui.controls.WarningInfoPopup;
import com.brivotia.cnc.core.ui.controls.WarningItem;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.WarningsViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.animation.FadeTransition;
import javafx.animation.Interpolator;
import javafx.animation.TranslateTransition;
import javafx.application.HostServices;
import javafx.collections.ListChangeListener;
import javafx.fxml.FXML;
import javafx.geometry.Point2D;
import javafx.stage.PopupWindow;
import javafx.util.Duration;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

/**
 * Listens for {@link Warning} objects on the warnings list of the {@link WarningsViewModel}. Each time a
 * warning is added to or removed from the list, this view adds or removes a {@link WarningItem} in its root pane.
 */
public class WarningsView implements FxmlView<WarningsViewModel> {

    /**
     * Length in milliseconds of both the slide-in and the fade-in.
     */
    public static final int FADE_DURATION = 200;

    @InjectViewModel private WarningsViewModel viewModel;

    @FXML private MigPane root;
    @FXML private ResourceBundle resources;

    private final HostServices hostServices;
    /**
     * Maps each warning to its node so removeWarningItem can find the node to take out of root.
     */
    private final Map<Warning, WarningItem> map = new HashMap<>();

    private WarningInfoPopup popup;
    /**
     * Null while no popup is showing; requests for information are ignored while it is set.
     */
    private Warning currentShownWarning;

    @Inject
    public WarningsView(HostServices hostServices) {
        this.hostServices = hostServices;
    }

    @FXML
    private void initialize() {
        initComponents();
        initBindings();
    }

    private void initComponents() {
        popup = new WarningInfoPopup(resources, hostServices);
        popup.setAutoHide(true);
        // Clearing here, including on auto-hide from an outside click, allows the next info
        // request to open the popup.
        popup.setOnHiding(event -> currentShownWarning = null);
    }

    private void initBindings() {
        // Warnings already in the list are added first, because the listener reports only later
        // changes.
        viewModel.getWarnings().forEach(this::addWarningItem);
        viewModel.getWarnings().addListener((ListChangeListener<? super Warning>) change -> {
            // One change can hold several steps, and a replacement reports both added and removed
            // entries, so both branches are checked.
            while (change.next()) {
                if (change.wasAdded()) {
                    change.getAddedSubList().forEach(this::addWarningItem);
                }
                if (change.wasRemoved()) {
                    change.getRemoved().forEach(this::removeWarningItem);
                }
            }
        });
    }

    private void addWarningItem(Warning warning) {
        final WarningItem item = new WarningItem(warning, resources);
        map.put(warning, item);

        // Dismissing only edits the model's list; the list listener then removes the node.
        item.setOnDismissPressed(() -> viewModel.getWarnings().remove(warning));
        item.setOnInformationRequested(() -> {
            // A second info request is dropped while any popup is open.
            if (currentShownWarning == null) {
                showPopup(item);
            }
        });

        // Animate the warning item
        item.setTranslateY(-100);
        // The item is added 100 px above its place and slides to an offset of 0 with ease-out.
        root.add(item);

        final TranslateTransition transition = new TranslateTransition();
        transition.setNode(item);
        transition.setToY(0);
        transition.setInterpolator(Interpolator.EASE_OUT);
        transition.setDuration(Duration.millis(FADE_DURATION));
        transition.play();
    }

    private void removeWarningItem(Warning warning) {
        // Looks up the node through the map, then drops the map entry.
        root.remove(map.get(warning));
        map.remove(warning);

        if (currentShownWarning == warning) {
            // Hiding fires onHiding, which clears currentShownWarning.
            popup.hide();
        }
    }

    private void showPopup(final WarningItem item) {
        currentShownWarning = item.getWarning();
        popup.setWarning(item.getWarning());
        // With a bottom-right anchor, the popup opens up and to the left of the given point.
        popup.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_BOTTOM_RIGHT);

        // The point is the item's right edge, 10 px above its top, in screen coordinates; an item
        // at layout (20, 50) with width 300 gives local (320, 40) before conversion.
        final Point2D screenPoint = root.localToScreen(item.getLayoutX() + item.getWidth(), item.getLayoutY() - 10);
        // Opacity starts at 0 so the fade to 1.0 begins fully transparent.
        popup.getGraphic().setOpacity(0);
        popup.show(item, screenPoint.getX(), screenPoint.getY());

        // Animate the popup text
        final FadeTransition transition = new FadeTransition();
        transition.setDuration(Duration.millis(FADE_DURATION));
        transition.setNode(popup.getGraphic());
        transition.setToValue(1.0);
        transition.play();
    }
}
