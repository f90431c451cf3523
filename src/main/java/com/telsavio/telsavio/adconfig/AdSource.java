package com.telsavio.telsavio.adconfig;

import com.google.gson.annotations.SerializedName;
import com.telsavio.telsavio.ad.constant.AdIds;

/**
 * One configured ad source: its platform id, ad unit, order and timing. Built in code or read by Gson
 * from the cloud config (the no-arg constructor keeps the defaults for missing keys).
 */
public class AdSource {
    @SerializedName("name")
    private String name;
    @SerializedName("id")
    private int id;
    @SerializedName("weight")
    private int weight;
    @SerializedName("unit")
    private String unit;
    @SerializedName("load_delay_sec")
    private int loadDelaySec;
    @SerializedName("show_delay_min")
    private double showDelayMin;
    /**
     * TYPE_DEFAULT_MAIN marks a regular ad; TYPE_SPECIAL_CUSTOM a fall-back one.
     */
    @SerializedName("show_type")
    private int showType = AdIds.TYPE_DEFAULT_MAIN;

    /**
     * Gson calls this constructor, so a key missing from the config keeps the field's own default:
     * showType stays TYPE_DEFAULT_MAIN and the numbers stay 0.
     */
    public AdSource() {
    }

    /**
     * loadDelaySec and showDelayMin stay 0 and showType keeps its default.
     */
    public AdSource(String name, int id, int weight, String unit) {
        this.name = name;
        this.id = id;
        this.weight = weight;
        this.unit = unit;
    }

    public AdSource(String name, int id, int weight, String unit, int loadDelaySec) {
        this(name, id, weight, unit);
        this.loadDelaySec = loadDelaySec;
    }

    /**
     * This overload and the next differ only in the type of the last argument. For example,
     * passing 2 sets showType, while passing 2.0 sets showDelayMin.
     */
    public AdSource(String name, int id, int weight, String unit, int loadDelaySec, int showType) {
        this(name, id, weight, unit, loadDelaySec);
        this.showType = showType;
    }

    /**
     * showType keeps TYPE_DEFAULT_MAIN here.
     */
    public AdSource(String name, int id, int weight, String unit, int loadDelaySec, double showDelayMin) {
        this(name, id, weight, unit, loadDelaySec);
        this.showDelayMin = showDelayMin;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int getWeight() {
        return weight;
    }

    public String getUnit() {
        return unit;
    }

    public int getLoadDelaySec() {
        return loadDelaySec;
    }

    public double getShowDelayMin() {
        return showDelayMin;
    }

    public int getShowType() {
        return showType;
    }
}
