/*
 * Face detection filter: a list of named groups, each with its own channel numbers; group starts
 * as an empty list rather than null, so it serializes as an empty array until groups are added.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype;

import java.util.ArrayList;
import java.util.List;

public class AiFaceDetectionBean {
    public List<GroupBean> group = new ArrayList<>();

    public List<GroupBean> getGroup() {
        return group;
    }

    public void setGroup(List<GroupBean> group) {
        this.group = group;
    }

    public static class GroupBean {
        public String name;
        public List<Integer> channel;

        public GroupBean(String name, List<Integer> channel) {
            this.name = name;
            this.channel = channel;
        }
    }
}
