package com.brivotia.cnc.bendcontrol.entity;

import java.util.UUID;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Named item kept by a storage system, with an id that links stored entities to each other. Stock
 * items are the ones shipped with the application.
 */
public abstract class StorageEntity {

  private UUID id = UUID.randomUUID();
  private final StringProperty name = new SimpleStringProperty("");
  private final BooleanProperty stock = new SimpleBooleanProperty(false);
  /**
   * Bound on first use, after the subclass fields exist (and after Gson has filled them in).
   */
  private final transient BooleanProperty valid = new SimpleBooleanProperty();

  protected abstract BooleanBinding validBinding();

  public UUID getId() {
    return id;
  }

  public String getName() {
    return name.get();
  }

  public void setName(String name) {
    this.name.set(name);
  }

  public StringProperty nameProperty() {
    return name;
  }

  public boolean isStock() {
    return stock.get();
  }

  public BooleanProperty stockProperty() {
    return stock;
  }

  public ReadOnlyBooleanProperty validProperty() {
    if (!valid.isBound()) {
      valid.bind(validBinding());
    }
    return valid;
  }

  @Override
  public String toString() {
    return "StorageEntity(id=" + getId() + ", name=" + getName() + ", stock=" + isStock() + ")";
  }
}
