/*
 * Serializable holder for one operation block: a layout mode string, a length-to-width value kept
 * as a string, an id, and a list of ModulesBean modules, all reached through getters and setters.
 * The fields are package-private, so classes in the same package can also read them directly.
 */
package com.elterel.tenzhao.main.model;

import com.elterel.tenzhao.bean.ModulesBean;

import java.io.Serializable;
import java.util.List;

public class OperationEntity implements Serializable{

    String layoutMode;
    String lenToWidth;
    String id;

    public String getLenToWidth() {
        return lenToWidth;
    }

    public void setLenToWidth(String lenToWidth) {
        this.lenToWidth = lenToWidth;
    }

    /**
     * getModules returns this same list, so a caller's changes to it are seen by the entity.
     */
    List<ModulesBean> modules;

    public List<ModulesBean> getModules() {
        return modules;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModules(List<ModulesBean> modules) {
        this.modules = modules;
    }

    public String getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(String layoutMode) {
        this.layoutMode = layoutMode;
    }

}
