package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.model.BulletinModel;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class BulletinViewModel implements ViewModel {

    private final BulletinModel bulletinModel;

    @Inject
    public BulletinViewModel(BulletinModel bulletinModel) {
        this.bulletinModel = bulletinModel;
    }

    public void initialize() {
        initEvents();
    }

    private void initEvents() {
        // The view casts the payload to String, so it must be the bulletin text. Delivery happens
        // on the FX thread.
        bulletinModel.onBulletinShouldBeShown().subscribeFXThread(bulletin -> publish("show-bulletin", bulletin));
    }

    /**
     * Delegates to the model.
     */
    public void markAsRead() {
        bulletinModel.markAsRead();
    }

}
