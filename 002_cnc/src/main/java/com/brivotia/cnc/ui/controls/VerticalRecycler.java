/*
 * A scrollable vertical list that reuses cell nodes for its items and lets the user reorder items
 * by dragging. Subclasses supply cells through createCell and are told of each drop through
 * onCellDragAndDropped. Any change to the items rebinds the cells in order: existing cells get new
 * items, missing cells are created, and surplus cells are removed except the last few, which are
 * kept hidden for reuse. A press takes a cell out of layout, a drag moves it with the pointer
 * while a same-height placeholder marks where it would land, and a release puts it there and
 * rewrites the items in the new order.
 */
package com.brivotia.cnc.ui.controls;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public abstract class VerticalRecycler<T> extends StackPane
{
    /**
     * Number of surplus cells at the end that are hidden rather than removed.
     */
    private static final int CELLS_RETAINED = 5;

    private final ListProperty<T> items = new SimpleListProperty<>(FXCollections.observableArrayList());
    /**
     * The live children of the VBox; during a drag it also holds the placeholder, so node indexes
     * can differ from item indexes.
     */
    private final ObservableList<Node> nodes;
    private final BooleanProperty dragAndDropAllowed = new SimpleBooleanProperty(true);

    private final VBox content;
    private final Pane placeHolder;

    private Cell<T> draggedCell;
    /**
     * Pointer y at press time, in the dragged cell's local coordinates.
     */
    private double grabY;

    public VerticalRecycler()
    {
        getStyleClass().add("recycler");

        final ScrollPane scrollPane = new ScrollPane();
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.ALWAYS);
        scrollPane.setFitToWidth(true);
        getChildren().add(scrollPane);

        content = new VBox();
        content.getStyleClass().add("content-container");
        nodes = content.getChildren();
        scrollPane.setContent(content);

        placeHolder = new Pane();

        initListeners();
    }

    private void initListeners()
    {
        items.addListener((ListChangeListener<T>) c -> updateCells(items));
    }

    private void updateCells(final List<T> items)
    {
        // Takes the placeholder out and restores the dragged cell before cells are rebound.
        cancelDragAndDrop();

        int itemIndex = 0;
        int nodeIndex = 0;

        // Fill in existing and create new cells for all items
        while (nodeIndex < nodes.size() && itemIndex < items.size())
        {
            final Node node = nodes.get(nodeIndex++);
            // Non-cell nodes are skipped; hidden reused cells are shown again.
            if (node instanceof Cell<?> cell)
            {
                ((Cell<T>)cell).setItem(items.get(itemIndex));
                cell.setVisible(true);
                cell.setManaged(true);
                itemIndex++;
            }
        }
        while (itemIndex < items.size())
        {
            final Cell<T> cell = newCell();
            cell.setItem(items.get(itemIndex));
            nodes.add(cell);
            itemIndex++;
            nodeIndex++;
        }

        // Hide or remove extra cells
        while (nodeIndex < nodes.size())
        {
            if (nodeIndex < nodes.size() - CELLS_RETAINED)
            {
                nodes.remove(nodeIndex);
            }
            else
            {
                final Node node = nodes.get(nodeIndex++);
                if (node instanceof Cell<?> cell)
                {
                    cell.setItem(null);
                    cell.setVisible(false);
                    cell.setManaged(false);
                }
            }
        }
    }

    private Cell<T> newCell()
    {
        final Cell<T> cell = createCell();
        cell.setOnMousePressed(e -> mousePressed(e, cell));
        cell.setOnMouseDragged(e -> mouseDragged(e, cell));
        cell.setOnMouseReleased(e -> mouseReleased(cell));
        return cell;
    }

    private void mousePressed(final MouseEvent e, final Cell<T> cell)
    {
        // Only one drag at a time. Unmanaged lets layoutY move the cell without the VBox placing
        // it, and view order -1 draws it above its siblings.
        if (dragAndDropAllowed.get() && draggedCell == null)
        {
            cell.setManaged(false);
            cell.setViewOrder(-1);
            grabY = e.getY();
            draggedCell = cell;

            placeHolder.setPrefHeight(cell.getHeight());
            // The placeholder fills the gap at the cell's position so the cells below do not move
            // up.
            nodes.add(nodes.indexOf(cell), placeHolder);

            cell.setCursor(Cursor.CLOSED_HAND);
        }
    }

    private void mouseDragged(final MouseEvent e, final Cell<T> cell)
    {
        if (draggedCell == cell)
        {
            // e.getY() is local to the cell, which moves with it; adding the offset from grabY
            // keeps the grab point under the pointer, e.g. grabbed at 10 and dragged to 14 moves
            // the cell down 4.
            cell.setLayoutY(cell.getLayoutY() + e.getY() - grabY);

            // The placeholder is taken out first so its own position does not count when finding
            // the new slot.
            nodes.remove(placeHolder);
            int index = getIndexForY(cell.getBoundsInParent().getCenterY());
            nodes.add(index, placeHolder);
        }
    }

    private void mouseReleased(final Cell<T> cell)
    {
        if (draggedCell == cell)
        {
            cancelDragAndDrop();

            // Read after the placeholder is removed, so it is the cell's position among the nodes.
            int oldIndex = nodes.indexOf(cell);

            nodes.remove(cell);
            // Clamped so the index fits the items list: with 4 items, a drop below the last cell
            // gives min(3 or more, 3) = 3, even when hidden cells follow.
            int newIndex = Math.min(getIndexForY(cell.getBoundsInParent().getCenterY()), items.size() - 1);
            nodes.add(newIndex, cell);

            final List<T> copy = new ArrayList<>(items);
            copy.remove(cell.getItem());
            copy.add(newIndex, cell.getItem());
            // setAll fires the list listener, so updateCells rebinds every cell to the new order.
            items.setAll(copy);

            onCellDragAndDropped(cell, oldIndex, newIndex);
        }
    }

    private void cancelDragAndDrop()
    {
        if (draggedCell != null)
        {
            // Returns the cell to VBox layout and normal drawing order.
            nodes.remove(placeHolder);
            draggedCell.setManaged(true);
            draggedCell.setViewOrder(0);
            draggedCell.setCursor(Cursor.DEFAULT);

            draggedCell = null;
        }
    }

    /**
     * Returns the first node whose centre lies below y, or the node count if none does; with
     * centres 20, 60 and 100, y 70 gives 2.
     */
    private int getIndexForY(final double y)
    {
        for (int i = 0; i < nodes.size(); i++)
        {
            if (y < nodes.get(i).getBoundsInParent().getCenterY())
            {
                return i;
            }
        }
        return content.getChildren().size();
    }

    protected abstract void onCellDragAndDropped(final Cell<T> cell, final int oldIndex, final int newIndex);

    protected abstract Cell<T> createCell();

    public ObservableList<T> getItems()
    {
        return items.get();
    }

    public ListProperty<T> itemsProperty()
    {
        return items;
    }

    public void setItems(final ObservableList<T> items)
    {
        this.items.set(items);
    }

    public boolean isDragAndDropAllowed()
    {
        return dragAndDropAllowed.get();
    }

    public BooleanProperty dragAndDropAllowedProperty()
    {
        return dragAndDropAllowed;
    }

    public void setDragAndDropAllowed(final boolean dragAndDropAllowed)
    {
        this.dragAndDropAllowed.set(dragAndDropAllowed);
    }

    /**
     * Holds the item shown in this cell; the recycler sets it to null when it hides the cell.
     */
    public static class Cell<T> extends StackPane
    {
        private final ObjectProperty<T> item = new SimpleObjectProperty<>();

        public T getItem()
        {
            return item.get();
        }

        public ObjectProperty<T> itemProperty()
        {
            return item;
        }

        public void setItem(final T item)
        {
            this.item.set(item);
        }
    }
}
