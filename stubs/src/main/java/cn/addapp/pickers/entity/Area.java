/**
 * Stand-in for the addapp pickers library (not served): a named area (province, city or county)
 * of the address picker's data.
 */
package cn.addapp.pickers.entity;

public abstract class Area {

    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
