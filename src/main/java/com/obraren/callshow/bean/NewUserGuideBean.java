/*
 * Wraps a new-user setup answer. It holds whether the new-user red-envelope pop should show,
 * nested in its own object, plus two switches for ads on ring setting and on ring search.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

public class NewUserGuideBean extends BaseModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public RedEnvelopePop newUserRedEnvelopePop;
        public boolean ringSetAdSwitch;
        public boolean ringSearchAdSwitch;

        public RedEnvelopePop getNewUserRedEnvelopePop() {
            return newUserRedEnvelopePop;
        }

        public boolean isRingSetAdSwitch() {
            return ringSetAdSwitch;
        }

        public boolean isRingSearchAdSwitch() {
            return ringSearchAdSwitch;
        }
    }

    public static class RedEnvelopePop {
        public boolean pop;

        public boolean isPop() {
            return pop;
        }
    }
}
