package com.garvotix.music.core.data.legacy.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The older API's user: the phone and the subscription (type, status, period, trial, prices of the available changes). */
public class User implements Serializable {
    public String phone;
    public int subType;
    public int subStatus;
    public String currentPeriodTime;
    public long trialEnd = -1L;
    public String[] availableChanges = new String[0];
    /** The price of each subscription subtype ("day", "month"). */
    public final Map<String, Float> prices = new HashMap<>();
}
