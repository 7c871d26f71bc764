/*
 * Abstract base for support-library fragments that leaves onClick for subclasses to implement;
 * onCreate only calls the superclass.
 */
package com.elterel.tenzhao.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
