/*
 * A combo box of storage entities whose closed button cell wraps the selected name over several
 * lines and raises the box's minimum height to fit. The minimum height is recomputed whenever the
 * selected name, the button cell or the cell's width changes, by measuring the name with an
 * off-scene Text node in the cell's font. Cells track each entity's name live, draw invalid
 * entities at half opacity and can show an icon for stock entities. Dropdown cells take the button
 * cell's width, and the popup list takes the box's width.
 */
package com.brivotia.cnc.bendcontrol.controls;

import com.brivotia.cnc.bendcontrol.entity.StorageEntity;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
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
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class StorageEntityComboBox<T extends StorageEntity> extends ComboBox<T> {
    /**
     * Read only when a cell updates its item, so toggling it does not redraw cells already
     * showing.
     */
    private final BooleanProperty showStockIconProperty = new SimpleBooleanProperty(true);
    private final DoubleProperty comboBoxMinHeight = new SimpleDoubleProperty();

    public StorageEntityComboBox() {
        EntityCell buttonCell = new EntityCell(this);
        buttonCell.setWrapText(true);
        setButtonCell(buttonCell);

        StringProperty nameProperty = new SimpleStringProperty();
        // Follows the selected item's name, including renames, and is null when nothing is
        // selected.
        nameProperty.bind(EasyBind.wrapNullable(getSelectionModel().selectedItemProperty())
                .mapObservable(StorageEntity::nameProperty).orElse((String)null));

        comboBoxMinHeight.bind(
                EasyBind.combine(nameProperty, buttonCellProperty(), getButtonCell().widthProperty(),
                        (name, cell, cellWidth) -> {
                            // Without a name, or before the cell has a width, there is nothing to
                            // measure, so the pref height is used instead.
                            if (name == null || cellWidth.doubleValue() <= 0)
                                return getPrefHeight();

                            Insets padding = cell.getPadding();
                            double graphicWidth = (cell.getGraphic() != null) ? cell.getGraphic().getLayoutBounds().getWidth() : 0;
                            double topBottomPaddings = padding.getTop() + padding.getBottom();
                            double rightLeftPaddings = padding.getLeft() + padding.getRight();
                            // The wrapping width is what's left for text. A 200px cell with a 16px
                            // icon, 4px of left and right padding each and a 4px gap leaves 200 -
                            // 16 - 8 - 4 = 172px.
                            double numOfLines = calculateNumberOfLines(name,
                                    cellWidth.doubleValue() - graphicWidth - rightLeftPaddings - cell.getGraphicTextGap(),
                                    cell.getFont());

                            // For example, a line height of 15, two lines and 4px top and bottom
                            // padding give 15 * 2 + 8 = 38.
                            return calculateLineHeight(cell.getFont()) * numOfLines + topBottomPaddings;
                        }));
        minHeightProperty().bind(comboBoxMinHeight);

        setCellFactory(view -> {
            // The factory runs once per cell, so this guard binds the popup's width only the first
            // time.
            if (!view.prefWidthProperty().isBound())
                view.prefWidthProperty().bind(widthProperty());

            EntityCell entityCell = new EntityCell(this);
            // Dropdown cells match the button cell's width.
            entityCell.prefWidthProperty().bind(buttonCell.widthProperty());
            return entityCell;
        });
    }

    private int calculateNumberOfLines(String string, double wrappingWidth, Font font) {
        Text text = new Text(string);
        text.applyCss();
        text.setWrappingWidth(wrappingWidth);
        text.setFont(font);

        double textHeight = text.getLayoutBounds().getHeight();
        // Line height is taken as 1.2 times the font size. For a 12pt font that is 14.4, so a text
        // height of 28.8 counts as 2 lines and 30 rounds up to 3.
        double lineHeight = text.getFont().getSize() * 1.2;
        int numberOfLines = (int) Math.ceil(textHeight / lineHeight);

        return numberOfLines;
    }

    private double calculateLineHeight(Font font) {
        Text text = new Text("A");
        text.applyCss();
        text.setFont(font);

        // Height of a one-line sample in the given font, floored to whole pixels.
        return Math.floor(text.getBoundsInLocal().getHeight());
    }

    public BooleanProperty showStockIconProperty() {
        return showStockIconProperty;
    }

    public DoubleProperty getComboBoxMinHeight() {
        return comboBoxMinHeight;
    }

    private class EntityCell extends ComboBoxListCell<T> {
        private final StringProperty nameProperty = new SimpleStringProperty();

        private final StorageEntityComboBox<T> comboBox;

        public EntityCell(StorageEntityComboBox<T> comboBox) {
            this.comboBox = comboBox;

            nameProperty.bind(EasyBind.wrapNullable(itemProperty()).mapObservable(StorageEntity::nameProperty).orElse((String)null));
            // Invalid entities are drawn at half opacity; cells with no item stay fully opaque.
            opacityProperty().bind(EasyBind.wrapNullable(itemProperty())
                    .mapObservable(StorageEntity::validProperty)
                    .map(valid -> valid ? 1.0 : 0.5)
                    .orElse(1.0));

            // Keeps the text in step with later renames of the entity, not only at updateItem.
            EasyBind.subscribe(nameProperty, this::setText);
        }

        @Override
        public void updateItem(T item, boolean empty) {
            super.updateItem(item, empty);
            if (empty || item == null) {
                setGraphic(null);
            } else {
                setContentDisplay(ContentDisplay.LEFT);
                // The icon appears only for stock items while showStockIcon is true; otherwise the
                // graphic is removed.
                setGraphic((item.isStock() && comboBox.showStockIconProperty.get()) ? new ImageView(new Image("/images/icon-small.png")) : null);
                setText(getItem().getName());
            }
        }
    }
}
