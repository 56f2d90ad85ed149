package com.welvavan.sdk.floatview.dialogfragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.welvavan.sdk.framework.base.HResources;

/** The float view's dialog screens: each is shown in the HLX_Dialog style. */
public class HlxMainBaseFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which onCreate precedes.
        setStyle(STYLE_NORMAL, HResources.style("HLX_Dialog"));
    }
}
