/*
 * Maps a gravity value to a slide or fade animation resource, picking the in or out variant from
 * the flag.
 */
package com.renbetia.organization.dialog;

import android.view.Gravity;

import com.renbetia.organization.R;

public class SVProgressHUDAnimateUtil {
    private static final int INVALID = -1;

    static int getAnimationResource(int gravity, boolean isInAnimation) {

        switch (gravity) {
            case Gravity.TOP:
                return isInAnimation ? R.anim.svslide_in_top : R.anim.svslide_out_top;
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.svslide_in_bottom : R.anim.svslide_out_bottom;
            case Gravity.CENTER:
                return isInAnimation ? R.anim.svfade_in_center : R.anim.svfade_out_center;
            default:
                // Any other gravity, including combined flags such as TOP|CENTER_HORIZONTAL,
                // yields -1, which is not a usable resource id.
                return INVALID;
        }
    }

}
