/*
 * Holds a weekly check-in state: the current week number, the button state, how many times the
 * user has checked in this week, a message prompt code, the tadou cost of a make-up check-in, and
 * one WeekBean per entry. It is a plain data holder, and its int codes are given no meaning here.
 */
package com.tallatix.android.model.json.result;

import java.util.ArrayList;

/**
 * 签到
 */

public class CheckInResult {

    private int currentWeekNum;  //本周所在周次

    private int buttonStatus;  //签到按钮状态
    private int userSignNum;     //当前本周签到次数
    private int messagePrompt;  //消息提示
    private int lostSignTadou;  //补签需要花费的塔豆
    /**
     * The list lives in a field named data but is read and written through getWeekBeans and
     * setWeekBeans. It is typed as ArrayList rather than List.
     */
    private ArrayList<WeekBean> data;

    public int getLostSignTadou() {
        return lostSignTadou;
    }

    public void setLostSignTadou(int lostSignTadou) {
        this.lostSignTadou = lostSignTadou;
    }

    public int getButtonStatus() {
        return buttonStatus;
    }

    public void setButtonStatus(int buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    public int getUserSignNum() {
        return userSignNum;
    }

    public void setUserSignNum(int userSignNum) {
        this.userSignNum = userSignNum;
    }

    public ArrayList<WeekBean> getWeekBeans() {
        return data;
    }

    public void setWeekBeans(ArrayList<WeekBean> weekBeans) {
        this.data = weekBeans;
    }

    public int getMessagePrompt() {
        return messagePrompt;
    }

    public void setMessagePrompt(int messagePrompt) {
        this.messagePrompt = messagePrompt;
    }

    public int getCurrentWeekNum() {
        return currentWeekNum;
    }

    public void setCurrentWeekNum(int currentWeekNum) {
        this.currentWeekNum = currentWeekNum;
    }

    /**
     * An inner (non-static) class, so each instance needs an enclosing CheckInResult and is
     * created as result.new WeekBean().
     */
    public class WeekBean {
        private int  giftType;//领取礼包类型
        private int id;//礼包id
        private int num;//礼包数量
        /**
         * A per-day status code, separate from the buttonStatus of the whole result.
         */
        private int status;//签到状态
        private int weekDayNum;//星期几

        public int getGiftType() {
            return giftType;
        }

        public void setGiftType(int giftType) {
            this.giftType = giftType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getWeekDayNum() {
            return weekDayNum;
        }

        public void setWeekDayNum(int weekDayNum) {
            this.weekDayNum = weekDayNum;
        }
    }
}
