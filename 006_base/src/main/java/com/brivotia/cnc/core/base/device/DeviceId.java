package com.brivotia.cnc.core.base.device;

import lombok.Value;

/**
 * USB vendor and product id of a device, upper-case hex without "0x", e.g. "16D0" and "0EFB".
 */
@Value
public class DeviceId {

    String vendorId;
    String productId;
}
