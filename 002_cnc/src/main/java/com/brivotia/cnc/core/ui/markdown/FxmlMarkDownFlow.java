package com.brivotia.cnc.core.ui.markdown;

import javafx.beans.NamedArg;

/**
 * MarkDownFlow specialized for use in FXML files.
 */
@Deprecated
public class FxmlMarkDownFlow extends MarkDownFlow {

    /**
     * Creates a markdown flow from a resource, for usage in FXML files.
     */
    public FxmlMarkDownFlow(@NamedArg("url") final String markdownSource) {
        // The path is resolved by Class.getResource relative to MarkDownFlow's package; a leading
        // "/" starts at the classpath root.
        super(MarkDownFlow.class.getResource(markdownSource));
    }

}
