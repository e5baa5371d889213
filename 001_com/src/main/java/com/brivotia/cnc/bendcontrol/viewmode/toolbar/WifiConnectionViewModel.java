/*
 * Gives the toolbar's Wi-Fi view a thin layer over WifiConnectionModel: connect, disconnect and
 * the update-rate switch are forwarded to it unchanged, and the two properties handed out are
 * exactly what the model returns, so listeners and bindings the view attaches follow the model's
 * state directly.
 */
package com.brivotia.cnc.bendcontrol.viewmode.toolbar;

import com.brivotia.cnc.bendcontrol.core.WifiNetwork;
import com.brivotia.cnc.bendcontrol.model.WifiConnectionModel;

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

    public ObjectProperty<WifiNetwork> connectedNetworkProperty()
    {
        return wifiConnectionModel.connectedNetworkProperty();
    }

    public ListProperty<WifiNetwork> networksProperty()
    {
        return wifiConnectionModel.networksProperty();
    }

    /**
     * Passes the flag straight to the model; this class keeps no copy of it.
     */
    public void setFrequentUpdates(boolean val)
    {
       wifiConnectionModel.setFrequentUpdates(val);
    }
}
