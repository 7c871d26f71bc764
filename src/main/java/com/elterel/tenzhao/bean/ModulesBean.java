/*
 * Holds one module of the home-page operation slot: an image, a target link and a code, read
 * through getters only, since the class has no setters.
 */
package com.elterel.tenzhao.bean;

import java.io.Serializable;

/**
 * 首页运营位中的一个模块
 */
public class ModulesBean implements Serializable {

    private String moduleImg;
    private String targetLink;
    private String moduleCode;

    public String getModuleImg() {
        return moduleImg;
    }

    public String getTargetLink() {
        return targetLink;
    }

    public String getModuleCode() {
        return moduleCode;
    }
}
