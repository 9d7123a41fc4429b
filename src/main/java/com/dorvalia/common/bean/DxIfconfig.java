package com.dorvalia.common.bean;

/**
 * One network interface with its subnet mask.
 */
public class DxIfconfig {

    private String mask;

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }
}
