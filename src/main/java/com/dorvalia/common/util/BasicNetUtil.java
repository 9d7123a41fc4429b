/*
 * Reads network facts from the system. It uses ConnectivityManager for the active connection and
 * its DNS servers, and java.net.NetworkInterface for interface addresses. getNetWrokState maps the
 * active connection to a small integer code. getLocalPhoneIp and getIfConfig walk each interface
 * and its addresses. DnsUtil first finds the active Network, then lists its DNS servers. No state
 * is kept, and each call queries the system again.
 */
package com.dorvalia.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dorvalia.common.bean.DxIfconfig;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BasicNetUtil {

    /**
     * 网络状态：-1 未连接，1 wifi，2/3/4 为 2G/3G/4G（5G 也算 4），0 其他移动网络，
     * -2 其他连接方式，-3 读取失败
     */
    public static int getNetWrokState(Context context) {
        // Any exception from the system calls below becomes -3 instead of reaching the caller.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network and a network that is not yet connected both count as -1.
            if (info == null || !info.isConnected()) {
                return -1;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            // Types other than Wi-Fi and mobile, such as ethernet, end here with -2.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return -2;
            }
            // 移动网络的子类型就是 TelephonyManager 的网络类型
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                case TelephonyManager.NETWORK_TYPE_NR:
                    return 4;
                default:
                    // Unknown or newer subtypes fall through to 0, so 0 still means a connected
                    // mobile network.
                    return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -3;
        }
    }

    /**
     * 本机第一个非回环的 IPv4 地址，没有时返回 ""
     */
    public static String getLocalPhoneIp() {
        try {
            // Interfaces and addresses are visited in the order the system lists them, so "first"
            // follows that order, not which interface is active.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 每个已启用、非回环且有 IPv4 地址的网卡一项，子网掩码由前缀长度算出
     */
    public static List<DxIfconfig> getIfConfig() {
        List<DxIfconfig> list = new ArrayList<>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Down interfaces and loopback interfaces are skipped whole, whatever addresses
                // they have.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InterfaceAddress interfaceAddress : ni.getInterfaceAddresses()) {
                    if (interfaceAddress.getAddress() instanceof Inet4Address) {
                        DxIfconfig ifconfig = new DxIfconfig();
                        ifconfig.setMask(prefixToMask(interfaceAddress.getNetworkPrefixLength()));
                        list.add(ifconfig);
                        // Stops at the first IPv4 address, so an interface with several IPv4
                        // addresses adds only the mask of the first.
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static String prefixToMask(int prefixLength) {
        // Shifting all ones left by 32 - prefix leaves prefix one-bits at the top, so 24 gives
        // 0xffffff00, which is 255.255.255.0. Prefix 0 is handled apart because Java masks int
        // shift counts to 5 bits, so a shift by 32 would leave all ones.
        int mask = prefixLength <= 0 ? 0 : 0xffffffff << (32 - prefixLength);
        // Each & 0xff takes one byte, highest byte first, giving dotted decimal.
        return ((mask >>> 24) & 0xff) + "." + ((mask >>> 16) & 0xff) + "."
                + ((mask >>> 8) & 0xff) + "." + (mask & 0xff);
    }

    public static class DnsUtil {

        /**
         * 当前网络的 DNS 服务器，多个用 "/" 连接，没有时返回 ""
         */
        public static String getDns(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = getActiveNetwork(cm);
            // No active network and no link properties for it both give "", the same as a network
            // without DNS servers.
            LinkProperties linkProperties = network == null ? null : cm.getLinkProperties(network);
            if (linkProperties == null) {
                return "";
            }
            StringBuilder dns = new StringBuilder();
            for (InetAddress address : linkProperties.getDnsServers()) {
                // The separator goes only between entries, so one server gives just its address
                // and two give "first/second".
                if (dns.length() > 0) {
                    dns.append("/");
                }
                dns.append(address.getHostAddress());
            }
            return dns.toString();
        }

        private static Network getActiveNetwork(ConnectivityManager cm) {
            if (Build.VERSION.SDK_INT >= 23) {
                return cm.getActiveNetwork();
            }
            // 6.0 以下没有 getActiveNetwork，找已连接的网络
            for (Network network : cm.getAllNetworks()) {
                NetworkInfo info = cm.getNetworkInfo(network);
                if (info != null && info.isConnected()) {
                    return network;
                }
            }
            return null;
        }
    }
}
