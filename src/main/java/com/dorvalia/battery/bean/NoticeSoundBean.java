/*
 * Mirrors the JSON returned by the notice-sound list request as three nested levels: response,
 * groups and sounds. Field names match the JSON keys because Gson maps by field name.
 * BatteryService also parses a single saved ListBean from preferences, so renaming a field breaks
 * both the response and sounds already stored.
 */
package com.dorvalia.battery.bean;

import java.util.List;

/**
 * 提示音列表接口的返回：status 为 1 时 data.list 是分组，每组的 list 是该组的提示音。
 */
public class NoticeSoundBean {

    /**
     * An absent key leaves 0, which is not the success value.
     */
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * This is null, not empty, when the key is absent.
         */
        private List<ListBeanX> list;

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        /**
         * 一个分组：typename 是分组名（页签名）
         */
        public static class ListBeanX {

            private String typename;
            private List<ListBean> list;

            public String getTypename() {
                return typename;
            }

            public void setTypename(String typename) {
                this.typename = typename;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * 一个提示音：content 是音频地址，img 是图片地址，g_flag 为 1 时需要看广告才能设置
             */
            public static class ListBean {

                private String title;
                /**
                 * BatteryService passes this value to Uri.parse, so it must be a full URI the
                 * media player can open.
                 */
                private String content;
                private String img;
                /**
                 * An int, so the JSON must carry a number here; a missing key leaves 0, meaning no
                 * ad is required.
                 */
                private int g_flag;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public int getG_flag() {
                    return g_flag;
                }

                public void setG_flag(int g_flag) {
                    this.g_flag = g_flag;
                }
            }
        }
    }
}
