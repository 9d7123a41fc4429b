/*
 * Plain data holders with no logic: the outer class only groups two static nested beans, each an
 * envelope of an integer result field, a message string and a nested DataBean payload. Every field
 * is private and reached through a getter/setter pair, with no validation or shared state between
 * instances. Unset fields keep Java defaults, so ints read 0 and Strings or the payload read null.
 * Both payload classes share the simple name DataBean, so code using both must qualify them as
 * AdConfigBean.DataBean or PushConfigBean.DataBean.
 */
package com.dorvalia.battery.bean;

/**
 * ConfigBean declares no fields of its own; because the nested classes are static, they can be
 * created without an enclosing ConfigBean instance.
 */
public class ConfigBean {

    /**
     * SDK配置表
     */
    public static class AdConfigBean {

        /**
         * Starts at 0 until setCode runs, so a reader cannot tell an unset code from a real 0.
         */
        private int code;
        private String msg;
        /**
         * Stays null until setData is called; callers chaining getData().getX() must check for
         * null first.
         */
        private DataBean data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Ad payload made of one int per named entry plus a last_update string; any entry that is
         * never set reads as 0.
         */
        public static class DataBean {

            /**
             * Kept as a raw String; nothing here parses or checks it as a time.
             */
            private String last_update;
            private int prompter;
            private int weathercamera;
            private int timer;
            private int moodiary;
            private int dbmeter;
            private int petdiary;
            private int battery;
            /**
             * Unlike the other fields this name begins with a capital letter; its accessors are
             * getScreenRecording and setScreenRecording.
             */
            private int ScreenRecording;
            private int tongxuetimer;
            private int metronome;

            public String getLast_update() {
                return last_update;
            }

            public void setLast_update(String last_update) {
                this.last_update = last_update;
            }

            public int getPrompter() {
                return prompter;
            }

            public void setPrompter(int prompter) {
                this.prompter = prompter;
            }

            public int getWeathercamera() {
                return weathercamera;
            }

            public void setWeathercamera(int weathercamera) {
                this.weathercamera = weathercamera;
            }

            public int getTimer() {
                return timer;
            }

            public void setTimer(int timer) {
                this.timer = timer;
            }

            public int getMoodiary() {
                return moodiary;
            }

            public void setMoodiary(int moodiary) {
                this.moodiary = moodiary;
            }

            public int getDbmeter() {
                return dbmeter;
            }

            public void setDbmeter(int dbmeter) {
                this.dbmeter = dbmeter;
            }

            public int getPetdiary() {
                return petdiary;
            }

            public void setPetdiary(int petdiary) {
                this.petdiary = petdiary;
            }

            public int getBattery() {
                return battery;
            }

            public void setBattery(int battery) {
                this.battery = battery;
            }

            public int getScreenRecording() {
                return ScreenRecording;
            }

            public void setScreenRecording(int ScreenRecording) {
                this.ScreenRecording = ScreenRecording;
            }

            public int getTongxuetimer() {
                return tongxuetimer;
            }

            public void setTongxuetimer(int tongxuetimer) {
                this.tongxuetimer = tongxuetimer;
            }

            public int getMetronome() {
                return metronome;
            }

            public void setMetronome(int metronome) {
                this.metronome = metronome;
            }
        }
    }

    /**
     * 推送配置表
     */
    public static class PushConfigBean {

        /**
         * This envelope names its integer result status, where AdConfigBean names it code, so code
         * handling both envelopes cannot read them through one shared accessor.
         */
        private int status;
        private String msg;
        /**
         * Null until setData is called, as with the ad envelope.
         */
        private DataBean data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * A separate class from AdConfigBean.DataBean despite the same simple name; importing both
         * by simple name in one file would clash.
         */
        public static class DataBean {

            /**
             * Int id that defaults to 0, which matches the value of an unset bean.
             */
            private int id;
            private String title;
            private String r_title;
            private String img;
            private String des;
            /**
             * close_all, close_one and close_code are stored independently; no rule linking their
             * values is enforced here.
             */
            private int close_all;
            private int close_one;
            private String close_code;
            /**
             * Plain int with no range check; negative values are stored as given.
             */
            private int v_num;
            private String b_title;
            /**
             * Held as one String rather than a collection; no splitting or parsing happens in this
             * class.
             */
            private String slist;
            /**
             * downurl and url are separate String fields; nothing here checks their format or
             * relates one to the other.
             */
            private String downurl;
            /**
             * Defaults to 0 when never set, like every other int in this payload.
             */
            private int flag;
            private String url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getR_title() {
                return r_title;
            }

            public void setR_title(String r_title) {
                this.r_title = r_title;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getB_title() {
                return b_title;
            }

            public void setB_title(String b_title) {
                this.b_title = b_title;
            }

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public int getClose_all() {
                return close_all;
            }

            public void setClose_all(int close_all) {
                this.close_all = close_all;
            }

            public int getClose_one() {
                return close_one;
            }

            public void setClose_one(int close_one) {
                this.close_one = close_one;
            }

            public String getClose_code() {
                return close_code;
            }

            public void setClose_code(String close_code) {
                this.close_code = close_code;
            }

            public int getV_num() {
                return v_num;
            }

            public void setV_num(int v_num) {
                this.v_num = v_num;
            }

            public String getSlist() {
                return slist;
            }

            public void setSlist(String slist) {
                this.slist = slist;
            }

            public String getDownurl() {
                return downurl;
            }

            public void setDownurl(String downurl) {
                this.downurl = downurl;
            }

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

}
