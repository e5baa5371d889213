package com.brivotia.cnc.core.ui.controls;

import javafx.application.HostServices;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.concurrent.Worker;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.web.WebView;

import net.miginfocom.layout.LC;

import netscape.javascript.JSException;

import org.tbee.javafx.scene.layout.MigPane;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventTarget;

/**
 * A container for web content, will grow to fit the height of the HTML document it hosts. The HTML document must contain
 * a div with the id given by {@link #divNameProperty()} ("autoSize" by default).
 */
public class WebFlow extends MigPane {

    //get the offsetHeight of the div with id ${divName}
    private static final String HEIGHT_SCRIPT = "document.getElementById('%s').offsetHeight";
    /**
     * The url of the page being displayed, must be a fully qualified url.
     */
    private final StringProperty url = new SimpleStringProperty();
    /**
     * Specifies the id of the div to use for automatic resising.
     */
    private final StringProperty divName = new SimpleStringProperty("autoSize");
    /**
     * Allows specifying additional padding to be added to the ideal div size. 50 by default
     */
    private final DoubleProperty htmlPadding = new SimpleDoubleProperty(50);
    /**
     * ActionEvent fired after the page is loaded, the DOM is parsed, and the container has been resized.
     */
    private final ObjectProperty<EventHandler<ActionEvent>> onReady = new SimpleObjectProperty<>();
    /**
     * The HostService to be used to open clicked links.
     */
    private final ObjectProperty<HostServices> hostServices = new SimpleObjectProperty<>();
    /**
     * Internal WebView instance
     */
    private final WebView webView = new WebView();

    /**
     * Creates a new instance without a url.
     */
    public WebFlow() {
        // Construction order matters only in that the WebView is added and the listeners are
        // attached before any url can be set.
        init();
    }

    /**
     * Prepares the object for display.
     */
    private void init() {
        initComponents();
        initBindings();
        initEvents();
    }

    /**
     * Prepares the inner components.
     */
    private void initComponents() {
        // Zero insets let the WebView fill the pane edge to edge, so the measured div height plus
        // padding is the whole pane height.
        setLayoutConstraints(new LC().insets("0"));
        setPrefWidth(0);
        // The pane starts with no preferred height and only gets one from adjustHeight once a page
        // has loaded.
        setPrefHeight(0);
        add(webView);
    }

    /**
     * Prepares the bindings of the inner components.
     */
    private void initBindings() {
        // Loading happens only when the url value changes, so setting the same url again does not
        // reload the page.
        url.addListener((observable, oldValue, newValue) -> webView.getEngine().load(newValue));
    }

    /**
     * Prepares the internal eventHandlers.
     */
    private void initEvents() {
        webView.getEngine().getLoadWorker().stateProperty().addListener((observable, oldValue, newValue) -> {
            // Only a successful load triggers sizing. Failed or cancelled loads leave the height
            // and link handling unchanged, and onReady is not fired.
            if (newValue == Worker.State.SUCCEEDED) {
                onPageLoaded();
            }
        });
    }

    /**
     * Fired when the page is loaded and javascript dom is available.
     */
    private void onPageLoaded() {
        // Links are wired first and onReady fires last, so handlers see the final height. If
        // adjustHeight throws, onReady is never fired.
        addLinkListeners();
        adjustHeight();
        if (onReady.get() != null) {
            onReady.get().handle(new ActionEvent());
        }
    }

    /**
     * Adjust the height of the container to fit the HTML content.
     */
    private void adjustHeight() {
        try {
            Number heightNumber = (Number) webView.getEngine().executeScript(String.format(HEIGHT_SCRIPT, getDivName()));
            // For example, a div offsetHeight of 400 with the default padding of 50 gives 450.
            double height = heightNumber.doubleValue() + htmlPadding.get();
            // Setting min, pref and max to the same value pins the pane to exactly that height, so
            // the parent layout cannot stretch or shrink it.
            setMinHeight(height);
            setPrefHeight(height);
            setMaxHeight(height);
        } catch (JSException e) {
            // A missing div makes the script fail on a null element, which surfaces as a
            // JSException here. It is rethrown unchecked from inside the load listener.
            throw new RuntimeException("Unable to auto size, missing div \"" + divName.get() + "\" on page " + url.get());
        }
    }

    /**
     * WebViews overrides the default target for clicks, this gets the list of all html elements of type "a" in the parsed
     * document and adds a handler to override this functionality (to use {@link javafx.application.HostServices}).
     */
    private void addLinkListeners() {
        // Only anchors present when loading finishes get a handler. Anchors added later by page
        // scripts keep the WebView's default behaviour.
        NodeList links = webView.getEngine().getDocument().getElementsByTagName("a");
        for (int i = 0; i < links.getLength(); i++) {
            EventTarget eventTarget = (EventTarget) links.item(i);
            eventTarget.addEventListener("click", this::onLinkPressed, false);
        }
    }

    /**
     * Handles the override for when a link is pressed, it calls HostServices#showDocument() to open in the default browser.
     */
    private void onLinkPressed(Event event) {
        // The default navigation is always cancelled, so with no HostServices set, clicking a link
        // does nothing.
        event.preventDefault();
        if (hostServices.get() != null) {
            // the listener sits on the anchor; the target may be a nested element
            String url = ((Element) event.getCurrentTarget()).getAttribute("href");
            hostServices.get().showDocument(url);
        }
    }

    public String getUrl() {
        return url.get();
    }

    /**
     * The url of the page to display.
     */
    public StringProperty urlProperty() {
        return url;
    }

    public void setUrl(String url) {
        this.url.set(url);
    }

    public ObjectProperty<EventHandler<ActionEvent>> onReadyProperty() {
        return onReady;
    }

    public void setOnReady(EventHandler<ActionEvent> onReady) {
        this.onReady.set(onReady);
    }

    public WebView getWebView() {
        return webView;
    }

    public String getDivName() {
        return divName.get();
    }

    /**
     * The name of the div used to calculate the size of the content. Default is "autoSize".
     *
     * @return The id of the div to be used for resizing.
     */
    public StringProperty divNameProperty() {
        return divName;
    }

    public void setDivName(String divName) {
        this.divName.set(divName);
    }

    public HostServices getHostServices() {
        return hostServices.get();
    }

    /**
     * The object instance used to navigate to other pages, required in order to allow the user to open links from the page.
     */
    public ObjectProperty<HostServices> hostServicesProperty() {
        return hostServices;
    }

    public void setHostServices(HostServices hostServices) {
        this.hostServices.set(hostServices);
    }

    public double getHtmlPadding() {
        return htmlPadding.get();
    }

    /**
     * The extra height padding to be applied to this node when resizing (in pixels). Default 50.
     */
    public DoubleProperty htmlPaddingProperty() {
        return htmlPadding;
    }

    public void setHtmlPadding(double htmlPadding) {
        this.htmlPadding.set(htmlPadding);
    }
}
