/*
 * Groups bends into an ordered program. The bends list holds the live Bend objects in an
 * observable list, while bendIds is a separate plain list of UUIDs that this class never fills or
 * compares with bends.
 */
package com.brivotia.cnc.bendcontrol.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class Program extends StorageEntity {

  private final List<UUID> bendIds = new ArrayList<>();
  private final transient ObservableList<Bend> bends = FXCollections.observableArrayList();

  public ObservableList<Bend> bends() {
    return bends;
  }

  /**
   * Valid exactly when bends has at least one element; bendIds plays no part.
   */
  @Override
  protected BooleanBinding validBinding() {
    return Bindings.isNotEmpty(bends);
  }

  @Override
  public String toString() {
    return "Program(super=" + super.toString() + ", bendIds=" + getBendIds() + ", bends=" + bends
        + ")";
  }

  public List<UUID> getBendIds() {
    return bendIds;
  }
}
