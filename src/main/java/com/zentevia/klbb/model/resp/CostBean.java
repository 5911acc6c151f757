/*
 * Holds one group of cost entries: a title, an editable flag and a list of DataBean rows, each a
 * flat set of text fields plus one integer. The int constructor writes the list item type into the
 * mItemType field inherited from MultiItemBean; the no-argument one leaves that field as
 * MultiItemBean sets it. Apart from that, every method is a plain getter or setter with no checks
 * or conversion.
 */
package com.zentevia.klbb.model.resp;

import java.util.List;

import com.velrorio.base.model.MultiItemBean;

public class CostBean extends MultiItemBean {
    private String title;
    private List<DataBean> data;
    /**
     * Starts false, so a bean built by either constructor stays read-only until setEditAble(true)
     * is called.
     */
    private boolean editAble = false;

    /**
     * The value goes straight into the inherited field with no range check.
     */
    public CostBean(int itemType) {
        this.mItemType = itemType;
    }

    /**
     * Leaves title and data null and editAble false, so the bean can be filled through setters
     * alone.
     */
    public CostBean() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEditAble() {
        return editAble;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setEditAble(boolean editAble) {
        this.editAble = editAble;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One row of a group. Amounts such as min, max and value are kept as text, so any arithmetic
     * or comparison has to parse them first, and a field never set stays null rather than zero.
     */
    public static class DataBean {
        private String type;
        private String field;
        private String title;
        private String min;
        private String max;
        private String value;
        private String valueCurrent;
        /**
         * The only numeric field in a row; it reads 0 when never set.
         */
        private int point;
        private String open;
        private String close;
        private String ownValueUnit;
        private String ownValue;
        private String ownValueCurrent;
        private String unit;
        /**
         * Null when never set; setDisable stores the given list and getDisable returns that same
         * object.
         */
        private List<String> disable;

        public String getClose() {
            return close;
        }

        public List<String> getDisable() {
            return disable;
        }

        public String getField() {
            return field;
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

        public String getOwnValue() {
            return ownValue;
        }

        public String getOwnValueCurrent() {
            return ownValueCurrent;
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

        public String getType() {
            return type;
        }

        public String getUnit() {
            return unit;
        }

        public String getValue() {
            return value;
        }

        public String getValueCurrent() {
            return valueCurrent;
        }

        public void setClose(String close) {
            this.close = close;
        }

        public void setDisable(List<String> disable) {
            this.disable = disable;
        }

        public void setField(String field) {
            this.field = field;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public void setOwnValue(String ownValue) {
            this.ownValue = ownValue;
        }

        public void setOwnValueCurrent(String ownValueCurrent) {
            this.ownValueCurrent = ownValueCurrent;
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

        public void setType(String type) {
            this.type = type;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setValueCurrent(String valueCurrent) {
            this.valueCurrent = valueCurrent;
        }
    }
}
