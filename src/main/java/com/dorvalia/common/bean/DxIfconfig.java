package com.dorvalia.common.bean;

/**
 * One network interface with its IPv4 address and subnet mask.
 */
public class DxIfconfig {

    private String name;
    private String ip;
    private String mask;

    public void setName(String name) {
        this.name = name;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }
}
