/*
 * Lets FXML create a MarkDownFlow from a resource path given as its url attribute.
 */
package com.brivotia.cnc.core.ui.controls;

import javafx.beans.NamedArg;

public class FxmlMarkDownFlow extends MarkDownFlow {

    public FxmlMarkDownFlow(@NamedArg("url") String markdownSource) {
        super(MarkDownFlow.class.getResource(markdownSource));
    }
}
