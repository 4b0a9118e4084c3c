/*
 * Small working replacement for HoloGraphLibrary's PieSlice (the library is not served): one slice
 * of a PieGraph, with the value it shows and the value animateToGoalValues moves it to.
 */
package com.echo.holographlibrary;

public class PieSlice {

    private int mColor;
    private float mValue;
    private float mGoalValue;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public float getValue() {
        return mValue;
    }

    public void setValue(float value) {
        mValue = value;
    }

    public float getGoalValue() {
        return mGoalValue;
    }

    public void setGoalValue(float goalValue) {
        mGoalValue = goalValue;
    }
}
