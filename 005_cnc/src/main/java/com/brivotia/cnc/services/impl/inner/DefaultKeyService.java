/*
 * Loads an RSA public key from the classpath resource /public.key, which holds the Base64 text of
 * an X.509-encoded key. The key is cached after the first successful load. Read and decode
 * failures from the key factory or stream are wrapped in ServiceException.
 */
package com.brivotia.cnc.services.impl.inner;

import com.brivotia.cnc.services.api.inner.KeyService;
import com.brivotia.cnc.core.services.util.exception.ServiceException;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * The key service default implementation
 */
public class DefaultKeyService implements KeyService {

    private static final String ALGORITHM = "RSA";
    private PublicKey pubKey;

    @Override
    public PublicKey getPublicKey() throws ServiceException {

        // A failed load leaves pubKey null, so the next call tries again.
        if (pubKey == null) {
            try {
                pubKey = decodePublicKey(readEncodedPublicKey());
            } catch (final InvalidKeySpecException | IOException | NoSuchAlgorithmException exception) {
                throw new ServiceException(exception);
            }
        }
        return pubKey;
    }

    private byte[] readEncodedPublicKey() throws IOException {

        final var in = getClass().getResource("/public.key").openStream();
        // The whole file is decoded with the basic Base64 decoder, which accepts no line breaks or
        // other characters outside its alphabet.
        final var dec = Base64.getDecoder().decode(in.readAllBytes());

        in.close();

        return dec;
    }

    private PublicKey decodePublicKey(final byte[] encodedPublicKey) throws NoSuchAlgorithmException, InvalidKeySpecException {

        final var keyFactory = KeyFactory.getInstance(ALGORITHM);
        // X509EncodedKeySpec expects the DER-encoded SubjectPublicKeyInfo structure.
        final var publicKeySpec = new X509EncodedKeySpec(encodedPublicKey);
        return keyFactory.generatePublic(publicKeySpec);
    }
}
