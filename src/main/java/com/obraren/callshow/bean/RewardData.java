/*
 * Wraps a list of reward options under data. Each option has a string id, an amount, a point
 * value, the int fields forNewUser, signStatus and status, and a tag. selected is the only field
 * with a setter, so it is the one value changed locally after the answer arrives.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;
import java.util.List;

public class RewardData extends BaseModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<RewardInfo> list;

        public List<RewardInfo> getList() {
            return list;
        }
    }

    public static class RewardInfo {
        public String id;
        /**
         * The amount is a String, so it keeps the answer's text rather than a number.
         */
        public String amount;
        public int point;
        public int forNewUser;
        public int signStatus;
        public int status;
        public String tag;
        public boolean selected;

        public String getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public int getPoint() {
            return point;
        }

        public int getForNewUser() {
            return forNewUser;
        }

        public int getSignStatus() {
            return signStatus;
        }

        public int getStatus() {
            return status;
        }

        public String getTag() {
            return tag;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
