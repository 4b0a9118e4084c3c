/*
 * Holds one day's weight together with its row id in the store. The day comes either as a Date or
 * as a yyyyMMdd string, which parse turns into a Date.
 */
package org.eldefen.weightlog.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eldefen.weightlog.Util;

/**
 * One day's weight record.
 */
public class WeightEntity {

    /** How a day is written, in the constructor's date and in the store's key. */
    static final String DAY_FORMAT = "yyyyMMdd";

    /**
     * Stays 0 for entities built by the public constructors; only the store's constructor sets a
     * row id.
     */
    private int id;
    private Date date;
    private float weight;

    public WeightEntity(Date date, float weight) {
        this.date = date;
        this.weight = weight;
    }

    /**
     * @param date yyyyMMdd, such as "20140722"
     */
    public WeightEntity(String date, float weight) {
        this(parse(date), weight);
    }

    WeightEntity(int id, String date, float weight) {
        this(date, weight);
        this.id = id;
    }

    static Date parse(String date) {
        try {
            return new SimpleDateFormat(DAY_FORMAT).parse(date);
        } catch (ParseException e) {
            // A string that does not parse, such as "2014-07-22", fails at once with that text as
            // the message.
            throw new IllegalArgumentException(date, e);
        }
    }

    public int getId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    public String getDateString() {
        return Util.dateToString(date);
    }

    public float getWeight() {
        return weight;
    }

    /**
     * String.valueOf keeps at least one decimal, so 60f reads "60.0".
     */
    public String getWeightString() {
        return String.valueOf(weight);
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
