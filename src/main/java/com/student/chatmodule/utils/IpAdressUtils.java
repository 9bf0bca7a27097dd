package com.student.chatmodule.utils;

import android.content.Context;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机 MAC 地址 (the interface that holds the local, non-loopback IP address), as hex digits: it goes into a SIP URI
 */
public class IpAdressUtils {

    public static String getLocalMacAddressFromIp(Context context) {
        try {
            // The first interface, in system order, with a non-loopback address and a hardware
            // address wins. Returns null when none does or the lookup throws.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    byte[] mac = ni.getHardwareAddress();
                    if (!address.isLoopbackAddress() && mac != null) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < mac.length; i++) {
                            // Each byte becomes two lowercase hex digits with no separator. A
                            // negative byte prints unsigned, so 0xAB gives "ab".
                            sb.append(String.format("%02x", mac[i]));
                        }
                        return sb.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
