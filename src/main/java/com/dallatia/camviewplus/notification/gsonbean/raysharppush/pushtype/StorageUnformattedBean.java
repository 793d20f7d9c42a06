package com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype;

/** Carries no data: a filter holding one subscribes to this storage alarm. */
public class StorageUnformattedBean {
}
