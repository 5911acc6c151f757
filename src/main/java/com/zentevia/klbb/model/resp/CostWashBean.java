/*
 * Holds one row of a cost list as text fields plus four boolean flags and one integer. The int
 * constructor passes the row's item type into MultiItemBean's inherited mItemType. CostBean nests
 * its rows as DataBean entries under a titled group, but each CostWashBean stands alone and
 * carries its own title, total, intro and position flags. Every method is a plain getter or setter
 * that stores or returns the field as given, with no parsing or checks.
 */
package com.zentevia.klbb.model.resp;

import java.util.List;

import com.velrorio.base.model.MultiItemBean;

public class CostWashBean extends MultiItemBean {
    /**
     * Five public string labels, each holding the same text as its own name.
     */
    public static String HEADER = "HEADER";
    public static String POWER = "POWER";
    public static String TOTAL = "TOTAL";
    public static String TITLE = "TITLE";
    public static String RANGE = "RANGE";

    /**
     * Amounts such as value, min, max and total are kept as text and stay null until set, so any
     * code that computes with them has to parse them.
     */
    private String title;
    private String value;
    /**
     * A separate field next to value, so setting one never changes the other.
     */
    private String originValue;
    private String min;
    private String max;
    private String field;
    private String ownValue;
    private String ownValueUnit;
    private String total;
    private String open;
    private String close;
    private String unit;
    private String intro;
    private String type;
    /**
     * All four flags start false, so a new row is not being edited, is not editable and is marked
     * neither top nor last until a setter changes it.
     */
    private boolean onEdit = false;
    private boolean editAble = false;
    private boolean isLast = false;
    private boolean isTop = false;
    /**
     * setDisable stores the given list reference and getDisable returns that same object.
     */
    private List<String> disable;
    /**
     * Reads 0 when never set.
     */
    private int point;

    /**
     * Writes the item type into the inherited field without checking its range.
     */
    public CostWashBean(int itemType) {
        this.mItemType = itemType;
    }

    /**
     * Leaves every text field null and every flag false.
     */
    public CostWashBean() {
    }

    public String getClose() {
        return close;
    }

    public List<String> getDisable() {
        return disable;
    }

    public String getField() {
        return field;
    }

    public String getIntro() {
        return intro;
    }

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }

    public String getOpen() {
        return open;
    }

    public String getOriginValue() {
        return originValue;
    }

    public String getOwnValue() {
        return ownValue;
    }

    public String getOwnValueUnit() {
        return ownValueUnit;
    }

    public int getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    public boolean isEditAble() {
        return editAble;
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isOnEdit() {
        return onEdit;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public void setDisable(List<String> disable) {
        this.disable = disable;
    }

    public void setEditAble(boolean editAble) {
        this.editAble = editAble;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * The field is named isLast, but the accessors are isLast() and setLast(), so bean tools see a
     * property called last.
     */
    public void setLast(boolean last) {
        isLast = last;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setOnEdit(boolean onEdit) {
        this.onEdit = onEdit;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setOriginValue(String originValue) {
        this.originValue = originValue;
    }

    public void setOwnValue(String ownValue) {
        this.ownValue = ownValue;
    }

    public void setOwnValueUnit(String ownValueUnit) {
        this.ownValueUnit = ownValueUnit;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * As with setLast, the accessor pair isTop() and setTop() exposes a property called top.
     */
    public void setTop(boolean top) {
        isTop = top;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
