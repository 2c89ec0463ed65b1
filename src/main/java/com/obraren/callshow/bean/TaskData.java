/*
 * Wraps a task list answer whose data is the list itself rather than a nested object. Each task
 * has an id, type, title, subtitle, image, icon text and style, two counts (num and finishNum) and
 * a done flag. Only getters exist, so the tasks are read here but never changed.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;
import java.util.List;

public class TaskData extends BaseModel {
    public List<TaskInfo> data;

    public List<TaskInfo> getData() {
        return data;
    }

    public static class TaskInfo {
        /**
         * id has no getter and is read as the public field.
         */
        public int id;
        public int type;
        public String title;
        public String subTitle;
        public String img;
        public String iconText;
        public int iconStyle;
        public int num;
        public int finishNum;
        public boolean done;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getImg() {
            return img;
        }

        public String getIconText() {
            return iconText;
        }

        public int getIconStyle() {
            return iconStyle;
        }

        public int getNum() {
            return num;
        }

        public int getFinishNum() {
            return finishNum;
        }

        public boolean isDone() {
            return done;
        }
    }
}
