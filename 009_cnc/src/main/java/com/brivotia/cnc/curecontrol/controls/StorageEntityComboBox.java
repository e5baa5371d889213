/*
 * ComboBox of StorageEntity items whose cells show each entity's name and dim invalid entries to
 * half opacity. A cell can also show a coloured circle, for items with a colorProperty, or a stock
 * icon. The button cell wraps long names. The box's minimum height is recomputed from the selected
 * name, the cell width, font, padding and graphic, so wrapped text fits. A selection listener
 * reselects the first item whenever the selection becomes null while items remain. Colour support
 * is detected per item class by reflection.
 */
package com.brivotia.cnc.curecontrol.controls;

import com.brivotia.cnc.bendcontrol.entity.StorageEntity;
import com.tobiasdiez.easybind.EasyBind;
import com.tobiasdiez.easybind.Subscription;

import java.lang.reflect.Method;
import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.Insets;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.cell.ComboBoxListCell;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class StorageEntityComboBox<T extends StorageEntity> extends ComboBox<T> {

    /**
     * Both flags are read only in updateItem, so toggling one changes a cell at its next update.
     */
    private final BooleanProperty showStockIconProperty = new SimpleBooleanProperty(false);
    private final BooleanProperty showColorIconProperty = new SimpleBooleanProperty(false);
    private final DoubleProperty comboBoxMinHeight = new SimpleDoubleProperty();

    public StorageEntityComboBox() {
        StorageEntityComboBox<T>.EntityCell buttonCell = new EntityCell(this);
        buttonCell.setWrapText(true);
        setButtonCell(buttonCell);

        StringProperty nameProperty = new SimpleStringProperty();
        nameProperty.bind(EasyBind.wrapNullable(getSelectionModel().selectedItemProperty())
                .mapObservable(StorageEntity::nameProperty)
                .orElse((String) null));
        // grow the combo box so the wrapped name of the selected item fits
        comboBoxMinHeight.bind(EasyBind.combine(nameProperty, buttonCellProperty(),
                getButtonCell().widthProperty(),
                (name, cell, cellWidth) -> {
                    // With no selection, or before the button cell has a width, the box falls back
                    // to its pref height.
                    if (name == null || cellWidth.doubleValue() <= 0)
                        return getPrefHeight();

                    Insets padding = cell.getPadding();
                    // Only changes to name, button cell or cell width recompute this value; a font
                    // or padding change alone does not.
                    double graphicWidth = cell.getGraphic() != null ? cell.getGraphic().getLayoutBounds().getWidth() : 0;
                    double topBottomPaddings = padding.getTop() + padding.getBottom();
                    double rightLeftPaddings = padding.getLeft() + padding.getRight();
                    // Example: a cell 200 wide with a 20-wide graphic, 10+10 padding and a gap of
                    // 4 leaves 156 for the text.
                    double numOfLines = calculateNumberOfLines(name, cellWidth.doubleValue() - graphicWidth - rightLeftPaddings - cell.getGraphicTextGap(), cell.getFont());
                    double lineHeight = calculateLineHeight(cell.getFont());
                    // Example: a line height of 16, 2 lines and 4+4 padding give a minimum height
                    // of 40.
                    return lineHeight * numOfLines + topBottomPaddings;
                }));

        // Bound, so calling setMinHeight on this box throws.
        minHeightProperty().bind(comboBoxMinHeight);

        setCellFactory(listView -> {
            // The popup list is bound to the box width once, not again for every cell the factory
            // makes.
            if (!listView.prefWidthProperty().isBound()) {
                listView.prefWidthProperty().bind(widthProperty());
            }
            EntityCell entityCell = new EntityCell(this);
            // List cells share the button cell's width, so names wrap the same way in the popup.
            entityCell.prefWidthProperty().bind(buttonCell.widthProperty());
            return entityCell;
        });

        // fall back to the first item when the selection is cleared
        selectionModelProperty().get().selectedItemProperty().addListener((observableValue, oldItem, newItem) -> {
            if (newItem == null && !itemsProperty().get().isEmpty()) {
                getSelectionModel().select(0);
            }
        });
    }

    /**
     * Lays out a Text outside any scene at the given wrapping width. It divides the height by font
     * size × 1.2 and rounds up: height 40 at size 12 gives ceil(40 / 14.4) = 3.
     */
    private int calculateNumberOfLines(String string, double wrappingWidth, Font font) {
        Text text = new Text(string);
        text.applyCss();
        text.setWrappingWidth(wrappingWidth);
        text.setFont(font);
        double textHeight = text.getLayoutBounds().getHeight();
        double lineHeight = text.getFont().getSize() * 1.2;

        return (int) Math.ceil(textHeight / lineHeight);
    }

    private double calculateLineHeight(Font font) {
        Text text = new Text("A");
        text.applyCss();
        text.setFont(font);
        // Height of a single line, measured on "A" and rounded down.
        return Math.floor(text.getBoundsInLocal().getHeight());
    }


    /**
     * getMethod finds only public methods, inherited ones included. The result is true only when
     * colorProperty returns some Property type.
     */
    private boolean isHavaColorPropertyMethod(Class<?> clazz) {
        try {
            Method method = clazz.getMethod("colorProperty");
            return Property.class.isAssignableFrom(method.getReturnType());
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * Returns null when the return type is not an ObjectProperty or when the reflective call
     * throws.
     */
    private ObjectProperty<Color> getColorProperty(Object object) {
        try {
            Method method = object.getClass().getMethod("colorProperty");
            return ObjectProperty.class.isAssignableFrom(method.getReturnType()) ?
                    (ObjectProperty<Color>) method.invoke(object) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Used both as the button cell and as each popup cell; it keeps the combo box to read its
     * flags.
     */
    private class EntityCell extends ComboBoxListCell<T> {

        private final StringProperty nameProperty = new SimpleStringProperty();
        private final StorageEntityComboBox<T> comboBox;
        /**
         * Watches the current item's colour. It is cancelled on every update, so a reused cell
         * never repaints from an earlier item.
         */
        private Subscription colorSubscription;

        public EntityCell(StorageEntityComboBox<T> comboBox) {
            this.comboBox = comboBox;
            // Name and opacity follow the item's own properties, so renaming or invalidating an
            // entity updates the cell without an updateItem call.
            nameProperty.bind(EasyBind.wrapNullable(itemProperty())
                    .mapObservable(StorageEntity::nameProperty)
                    .orElse((String) null));
            opacityProperty().bind(EasyBind.wrapNullable(itemProperty())
                    .mapObservable(StorageEntity::validProperty)
                    .map(v -> v ? 1. : 0.5)
                    .orElse(1.));

            // Sets the text now and again on every name change.
            EasyBind.subscribe(nameProperty, this::setText);
        }

        @Override
        public void updateItem(T item, boolean empty) {
            super.updateItem(item, empty);
            if (colorSubscription != null) {
                colorSubscription.unsubscribe();
                colorSubscription = null;
            }
            if (empty || item == null) {
                setGraphic(null);
            } else {
                setContentDisplay(ContentDisplay.LEFT);
                if (showColorIconProperty.get() && isHavaColorPropertyMethod(item.getClass())) {
                    // Each colour change replaces the graphic with a new circle of radius 10.
                    colorSubscription = EasyBind.subscribe(Objects.requireNonNull(getColorProperty(item)), color -> {
                        Circle circle = new Circle(10, color);
                        setGraphic(circle);
                    });
                } else {
                    // The stock icon is loaded from the classpath on every update that shows it.
                    setGraphic(item.isStock() && comboBox.showStockIconProperty.get() ? new ImageView(new Image("/images/icon-small.png")) : null);
                }
                setText(getItem().getName());
            }
        }
    }

    public BooleanProperty showStockIconProperty() {
        return showStockIconProperty;
    }

    public BooleanProperty showColorIconProperty() {
        return showColorIconProperty;
    }

    public DoubleProperty getComboBoxMinHeight() {
        return comboBoxMinHeight;
    }

}
