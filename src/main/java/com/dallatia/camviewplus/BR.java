/*
 * Integer ids of bindable variables and properties, used by setVariable and notifyPropertyChanged;
 * field change handlers treat _all (0) as a whole-object change.
 */
package com.dallatia.camviewplus;

public class BR {
    public static final int _all = 0;

    public static final int data = 1;

    public static final int viewmodel = 28;
}
