/*
 * Models one row of the battery information list as a tagged union: the type field decides whether
 * a reader uses brand or detail. A detail row carries a title plus a list of name-value pairs.
 */
package com.dorvalia.battery.bean;

import java.util.List;

/**
 * 电池信息页的一行：type 为品牌行时读 brand，为标题行时读 detail。
 */
public class BatteryInfoBean {

    /**
     * The numeric meanings of type are set by the code that builds and reads these rows. Whichever
     * of brand and detail is unused may stay null.
     */
    private int type;
    private BrandBean brand;
    private DetailBean detail;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BrandBean getBrand() {
        return brand;
    }

    public void setBrand(BrandBean brand) {
        this.brand = brand;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public static class BrandBean {

        // 手机型号
        private String mobile;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * Groups several name-value pairs under one heading; info stays null until setInfo is called.
     */
    public static class DetailBean {

        private String title;
        private List<InfoBean> info;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        /**
         * 一项信息：名称和值
         */
        public static class InfoBean {

            private String name;
            /**
             * Held as a string, so callers format numbers and units before storing them.
             */
            private String info;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }
        }
    }
}
