package com.brivotia.cnc.core.base.application;

import java.net.URL;

import lombok.Value;

/**
 * A warning shown to the user: its one-line message and the markdown file that describes it.
 */
@Value
public class Warning {

    String message;
    URL descriptionUrl;
}
