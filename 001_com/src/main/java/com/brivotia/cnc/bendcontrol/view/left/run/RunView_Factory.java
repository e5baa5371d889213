/*
 * Creates RunView instances for the dependency-injection graph. PopupManager and EditingModel are
 * taken once for each view, while the BendRecycler and AddBendCell providers are handed over as
 * they are, because RunView asks them for a new recycler and a new cell every time.
 */
package com.brivotia.cnc.bendcontrol.view.left.run;

import com.brivotia.cnc.bendcontrol.controls.AddBendCell;
import com.brivotia.cnc.bendcontrol.controls.BendRecycler;
import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RunView_Factory implements Factory<RunView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<BendRecycler> bendRecyclerProvider;

  private final Provider<AddBendCell> addBendCellProvider;

  private final Provider<EditingModel> editingModelProvider;

  public RunView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<BendRecycler> bendRecyclerProvider, Provider<AddBendCell> addBendCellProvider,
      Provider<EditingModel> editingModelProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.bendRecyclerProvider = bendRecyclerProvider;
    this.addBendCellProvider = addBendCellProvider;
    this.editingModelProvider = editingModelProvider;
  }

  @Override
  public RunView get() {
    // Each call builds a new RunView and resolves the manager and model providers at that moment.
    return newInstance(popupManagerProvider.get(), bendRecyclerProvider, addBendCellProvider, editingModelProvider.get());
  }

  public static RunView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<BendRecycler> bendRecyclerProvider, Provider<AddBendCell> addBendCellProvider,
      Provider<EditingModel> editingModelProvider) {
    return new RunView_Factory(popupManagerProvider, bendRecyclerProvider, addBendCellProvider, editingModelProvider);
  }

  // Plain constructor call, so a RunView can also be built directly without a provider for the
  // manager and model.
  public static RunView newInstance(PopupManager popupManager,
      Provider<BendRecycler> bendRecyclerProvider, Provider<AddBendCell> addBendCellProvider,
      EditingModel editingModel) {
    return new RunView(popupManager, bendRecyclerProvider, addBendCellProvider, editingModel);
  }
}
