/*
 * Detects when the selected platform advertises a bulletin the user has not read, and announces it
 * as rendered HTML. latestBulletin follows the platform and lastReadBulletin follows the local
 * settings. A subscription on latestBulletin builds the bulletin URL from the application
 * settings, renders it through the markdown service and publishes the HTML on
 * onBulletinShouldBeShown. markAsRead stores the latest name in the local settings, and that value
 * flows back into lastReadBulletin through its binding.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.services.api.MarkDownService;
import com.brivotia.cnc.machines.firecontrol.config.json.CncPlatform;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

public class BulletinModel
{
    public static final String BULLETIN_CSS = "/css/bulletin.css"; // NOI18N

    private final Event<String> onBulletinShouldBeShown = new Event<>();
    private final StringProperty lastReadBulletin = new SimpleStringProperty();
    private final StringProperty latestBulletin = new SimpleStringProperty();
    private final ApplicationSettingsModel applicationSettingsModel;
    private final LocalSettingsModel localSettingsModel;
    private final PlatformModel platformModel;
    private final MarkDownService markDownService;
    /**
     * Remembers the last bulletin already announced in this session, so switching back to a
     * platform with the same bulletin does not announce it again; it is not persisted.
     */
    private String shownBulletin;

    @Inject
    public BulletinModel(ApplicationSettingsModel applicationSettingsModel,
                         LocalSettingsModel localSettingsModel,
                         PlatformModel platformModel,
                         MarkDownService markDownService)
    {
        this.applicationSettingsModel = applicationSettingsModel;
        this.localSettingsModel = localSettingsModel;
        this.platformModel = platformModel;
        this.markDownService = markDownService;
        initialize();
    }

    private void initialize()
    {
        initBindings();
        initActions();
    }

    private void initBindings()
    {
        lastReadBulletin.bind(localSettingsModel.lastReadBulletinProperty());
        latestBulletin.bind(BindUtils.mapNullable(platformModel.currentPlatformProperty(), CncPlatform::getBulletin));
    }

    private void initActions()
    {
        EasyBind.subscribe(latestBulletin, bulletin -> {
            // Example: latest "b7", last read "b6" and nothing shown yet passes the test, so "b7"
            // is shown. A later change back to "b7" is skipped because shownBulletin already holds
            // it. shownBulletin is set before rendering, so a bulletin that renders empty is not
            // retried either.
            if (bulletin != null && !bulletin.equals(lastReadBulletin.get()) && !bulletin.equals(shownBulletin)) {
                shownBulletin = bulletin;
                showBulletin();
            }
        });
    }

    private void showBulletin()
    {
        String html = markDownService.toHtmlContent(getBulletinUrl(), BULLETIN_CSS);
        // When the HTML is empty nothing is published, so listeners only receive content they can
        // display.
        if(!html.isEmpty())
        {
            onBulletinShouldBeShown.publish(html);
        }
    }

    public void markAsRead()
    {
        // Nothing is stored while no platform bulletin is known.
        if (latestBulletin.get() != null)
        {
            localSettingsModel.setLastReadBulletin(latestBulletin.get());
        }
    }

    private String getBulletinUrl()
    {
        // Plain concatenation with no separators added: root URL R, parent P, bulletin name N and
        // extension E give R+P+N+E. Any slashes must therefore already be part of the settings
        // values.
        return applicationSettingsModel.getRootUrl() + applicationSettingsModel.getBulletinParent() +
                latestBulletin.get() + applicationSettingsModel.getBulletinExtension();
    }

    public Event<String> onBulletinShouldBeShown()
    {
        return onBulletinShouldBeShown;
    }
}
