package com.brivotia.cnc.ui.markdown;

import javafx.beans.NamedArg;

/**
 * FxmlMarkDownFlow is used for Fxml Markdown documents.
 */
public class FxmlMarkDownFlow extends MarkDownFlow {

    public FxmlMarkDownFlow(@NamedArg("url") String markdownSource) {
        // The path is resolved against MarkDownFlow's package, not this class's; a leading slash
        // makes it a classpath-absolute path.
        super(MarkDownFlow.class.getResource(markdownSource));
    }

    /*
     * Fxml has weird requirements that must be met to support String
     * construction. To make this work, we have to duplicate the same String
     * signature with the @NamedArg annotation.
     */
    public FxmlMarkDownFlow(@NamedArg("source") String source, @NamedArg("unused") String unused) {
        super(source);
    }

}
