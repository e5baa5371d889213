package com.brivotia.cnc.bendcontrol.core;

/**
 * Represents a Wi-Fi network with the following attributes:
 *
 * @param bssid    - BSSID of the access point
 * @param ssid     - SSID of the network
 * @param signal   - signal strength
 * @param security - security type
 */
public record WifiNetwork(String bssid, String ssid, int signal, String security) {
}
