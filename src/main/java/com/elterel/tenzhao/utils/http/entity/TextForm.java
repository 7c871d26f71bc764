package com.elterel.tenzhao.utils.http.entity;

import java.nio.charset.StandardCharsets;

/**
 * Text part of a multipart form: name and value (sent as UTF-8 bytes).
 */
public class TextForm {

    private String name;
    private String value;

    public TextForm(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public byte[] getValue() {
        return (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
    }

    public String getMineType() {
        return "text/plain; charset=UTF-8";
    }
}
