/*
 * Passes Wi-Fi actions and state between the toolbar view and WifiConnectionModel without logic of
 * its own. connect, disconnect and setFrequentUpdates forward straight to the model.
 * connectedNetworkProperty and networksProperty return the same ObjectProperty and ListProperty
 * objects the model hands out. These are writable types, so a view that sets them changes the
 * objects the model returned.
 */
package com.brivotia.cnc.curecontrol.viewmodel.toolbar;

import com.brivotia.cnc.bendcontrol.core.WifiNetwork;
import com.brivotia.cnc.curecontrol.model.os.WifiConnectionModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;

import javax.inject.Inject;

public class WifiConnectionViewModel implements ViewModel {
    private final WifiConnectionModel wifiConnectionModel;

    @Inject
    public WifiConnectionViewModel(WifiConnectionModel wifiConnectionModel) {
        this.wifiConnectionModel = wifiConnectionModel;
    }

    public void connect(WifiNetwork network) {
        wifiConnectionModel.connect(network);
    }

    public void disconnect() {
        wifiConnectionModel.disconnect();
    }

    public ObjectProperty<WifiNetwork> connectedNetworkProperty() {
        return wifiConnectionModel.connectedNetworkProperty();
    }

    public ListProperty<WifiNetwork> networksProperty() {
        return wifiConnectionModel.networksProperty();
    }

    public  void setFrequentUpdates(boolean frequentUpdates){
        wifiConnectionModel.setFrequentUpdates(frequentUpdates);
    }
}
