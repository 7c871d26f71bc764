/*
 * Holds one goods category for the shopping platforms: an id, a name and an opt_id, all read-only
 * strings.
 */
package com.elterel.tenzhao.bean;

/**
 * 商品分类（淘宝、京东、拼多多）
 */
public class TbkCategoryBean {

    private String id;
    private String name;
    private String opt_id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOpt_id() {
        return opt_id;
    }
}
