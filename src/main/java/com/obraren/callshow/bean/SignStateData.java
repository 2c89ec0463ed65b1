/*
 * Wraps a sign-in status answer: the number of signed days, whether today is already signed,
 * red-mark flags for the 3rd and 7th days, the seconds until the next sign-in, and one state per
 * listed day.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;
import java.util.List;

public class SignStateData extends BaseModel {
    public SignStateInfo data;

    public SignStateInfo getData() {
        return data;
    }

    public static class SignStateInfo {
        public int signDays;
        public boolean signToday;
        public boolean show3thDayRed;
        public boolean show7thDayRed;
        public long nextSignSeconds;
        public List<SignItem> signList;

        /**
         * Computed rather than stored: true exactly when signToday is false, so an object with
         * nothing set reports that signing is possible.
         */
        public boolean canSign() {
            return !signToday;
        }

        public int getSignDays() {
            return signDays;
        }

        public boolean isSignToday() {
            return signToday;
        }

        public boolean isShow3thDayRed() {
            return show3thDayRed;
        }

        public boolean isShow7thDayRed() {
            return show7thDayRed;
        }

        public long getNextSignSeconds() {
            return nextSignSeconds;
        }

        public List<SignItem> getSignList() {
            return signList;
        }
    }

    public static class SignItem {
        public int state;

        public int getState() {
            return state;
        }
    }
}
