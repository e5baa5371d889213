/*
 * Wraps a WebView in a MigPane and sends clicks on page links to the system browser through
 * HostServices instead of the web view. Each time a page finishes loading, a click listener is
 * attached to every anchor in the loaded document. The listener cancels the in-page navigation and
 * passes the anchor's href to HostServices. Until setHostServices is called, the listener does
 * nothing, so links navigate inside the WebView as usual.
 */
package com.brivotia.cnc.core.ui.controls;

import javafx.application.HostServices;
import javafx.concurrent.Worker;
import javafx.scene.web.WebView;

import org.tbee.javafx.scene.layout.fxml.MigPane;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

public class CustomWebView extends MigPane {

    private final WebView webView = new WebView();

    private HostServices hostServices;

    public CustomWebView() {
        super();
        add(webView);
        openAnchorsInSystemBrowser();
    }

    public void loadUrl(String url) {
        webView.getEngine().load(url);
    }

    public void setHostServices(HostServices hostServices) {
        this.hostServices = hostServices;
    }

    public WebView getWebView() {
        return webView;
    }

    private void openAnchorsInSystemBrowser() {
        webView.getEngine().getLoadWorker().stateProperty().addListener(
                (observable, oldValue, newValue) -> {
                    // Only SUCCEEDED is handled because the document and its anchors exist only
                    // then; each later successful load attaches listeners to that page's anchors.
                    if (newValue == Worker.State.SUCCEEDED) {
                        addClickEventListenerToAnchors(webView.getEngine().getDocument().getElementsByTagName("a"),
                                createEventListener());
                    }
                });
    }

    private void addClickEventListenerToAnchors(NodeList anchorNodes,
                                                EventListener eventListener) {
        int nodeListSize = anchorNodes.getLength();

        for (int i = 0; i < nodeListSize; i++) {
            ((EventTarget) anchorNodes.item(i)).addEventListener(
                    "click", eventListener, false);
        }
    }

    private EventListener createEventListener() {
        return event -> {
            if ("click".equals(event.getType()) && (hostServices != null)) {
                event.preventDefault();
                // getCurrentTarget is the anchor the listener was registered on, so its href is
                // used even when the click landed on an element nested inside the link.
                hostServices.showDocument(((Element) event.getCurrentTarget()).getAttribute("href"));
            }
        };
    }
}
