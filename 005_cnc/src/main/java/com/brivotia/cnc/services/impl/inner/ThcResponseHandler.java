/*
 * Reassembles module replies from serial chunks and updates the ModuleStatus and ModuleSettings
 * singletons from them. handleResponse appends each chunk to a buffer, and once "ok" appears it
 * splits the buffer on "ok" plus a line break. Each complete piece is processed in order, and the
 * unterminated tail stays buffered for the next chunk. processResponse tells the pieces apart by
 * content: a version banner, a status report marked ">?", or a settings dump marked ">$". The
 * banner and the settings raise events on the handler set through setOnModuleResponseEvent, if one
 * is set.
 */
package com.brivotia.cnc.services.impl.inner;

import com.brivotia.cnc.core.pojos.ModuleSettings;
import com.brivotia.cnc.core.pojos.ModuleStatus;
import com.brivotia.cnc.services.api.ResourceService;
import com.brivotia.cnc.services.api.inner.ModuleResponseHandler;
import com.brivotia.cnc.services.util.event.response.ModuleReadyEvent;
import com.brivotia.cnc.services.util.event.response.ModuleSettingsReadyEvent;
import com.brivotia.cnc.core.base.device.machine.response.ResponseEvent;
import com.brivotia.cnc.services.util.event.response.ResponseEventHandler;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThcResponseHandler implements ModuleResponseHandler {

    private static final Logger logger = LogManager.getLogger(ThcResponseHandler.class);
    private static final String STATUS_START = ">?";
    private static final String SETTINGS_START = ">$";
    private static final String FIRST_SETTING = "VS";
    private static final String END = "ok";

    private final ResourceService resourceService;

    private ResponseEventHandler<ResponseEvent> moduleEventHandler;
    /**
     * Holds an unfinished reply between calls; it is emptied or replaced only when a split
     * happens.
     */
    private StringBuffer responseBuffer = new StringBuffer();

    @Inject
    public ThcResponseHandler(ResourceService resourceService) {
        this.resourceService = resourceService;
    }

    @Override
    public void handleResponse(String response) {
        responseBuffer.append(response);
        // Parsing starts once the buffered text contains "ok"; until then chunks just accumulate.
        if(responseBuffer.indexOf(END) < 0) {
            return;
        }

        // The -1 limit keeps a trailing empty string, so "Aok\r\n" yields "A" and an empty tail
        // that clears the buffer. "Aok\nB" processes "A" and keeps "B". An "ok" with no line break
        // after it passes the check above but produces one piece, which stays buffered whole.
        String[] responses = responseBuffer.toString().split("ok\\r?\\n", -1);

        for (int i = 0; i < responses.length; i++) {
            if ((i + 1) < responses.length) {
                processResponse(responses[i]);
            } else {
                responseBuffer.setLength(0);
                responseBuffer.append(responses[i]);
            }
        }
    }

    @Override
    public void setOnModuleResponseEvent(ResponseEventHandler<ResponseEvent> handler) {
        moduleEventHandler = handler;
    }

    private void processResponse(String response) {
        if (response.contains("LS-THC")) {
            // The version is the second word of the first line with its lowercase letters removed,
            // for example "LS-THC 1.2b" gives 1.2.
            String[] info = response.split("[\r\n]")[0].split(" ");
            ModuleStatus.INSTANCE.updateVersion(Double.parseDouble(
                    info[1].replaceAll("[a-z]", "")));

            // The version is stored even when no event handler is set; only the event and log line
            // depend on the handler.
            if (moduleEventHandler != null) {
                logger.info(resourceService.getServiceBundle().getString("ThcResponseHandler.Info.ThcReady"));
                moduleEventHandler.handle(new ModuleReadyEvent());
            }
        } else if (response.contains(STATUS_START)) {
            // The piece is expected to begin with ">?": its first two characters are cut, and
            // every CR and LF is removed.
            ModuleStatus.INSTANCE.updateStatus(response.substring(STATUS_START.length()).replaceAll("[\r\n]", ""));
        } else if (response.contains(SETTINGS_START)) {
            // The settings run from the first VS to the end, minus the trailing line break sent by
            // the module ("\n" or "\r\n").
            ModuleSettings.INSTANCE.update(response.substring(response.indexOf(FIRST_SETTING))
                    .replaceFirst("\\r?\\n$", ""));

            if (moduleEventHandler != null) {
                logger.info(resourceService.getServiceBundle().getString("ThcResponseHandler.Info.SettingsReady"));
                moduleEventHandler.handle(new ModuleSettingsReadyEvent());
            }
        }
    }
}
