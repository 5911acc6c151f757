package com.zentevia.klbb.model.resp;

import com.velrorio.base.model.MultiItemBean;

/**
 * One alliance cost row. value is the edited text; originValue keeps the loaded one so edits can
 * be reset. Bounds are Strings, so callers parse them.
 */
public class CostAllianceBean extends MultiItemBean {
    private String title;
    private String field;
    private String unit;
    private String value;
    private String originValue;
    private String minValue;
    private String maxValue;
    private boolean editAble = false;

    public CostAllianceBean(int itemType) {
        this.mItemType = itemType;
    }

    public CostAllianceBean() {
    }

    public String getTitle() {
        return title;
    }

    public String getField() {
        return field;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    public String getOriginValue() {
        return originValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public boolean isEditAble() {
        return editAble;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOriginValue(String originValue) {
        this.originValue = originValue;
    }

    public void setEditAble(boolean editAble) {
        this.editAble = editAble;
    }
}
