package com.elterel.tenzhao.utils;

/**
 * Progress of a long operation; only its completion listener is used.
 */
public class ProgressGenerator {

    public interface OnCompleteListener {
        void onComplete();
    }
}
