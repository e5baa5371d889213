package com.brivotia.cnc.services.api.inner;

import com.brivotia.cnc.core.services.util.exception.ServiceException;

import java.security.PublicKey;

/**
 * Defines a service for key generation and manipulation.
 */
public interface KeyService {

    /**
     * Reads the public key generated for the connected module device.
     *
     * @return a {@link PublicKey} object.
     * @throws ServiceException exception instance containing appropriate error message.
     */
    PublicKey getPublicKey() throws ServiceException;
}
