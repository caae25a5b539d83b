/*
 * AdDialog calls it from its button and panel click listeners, with a new model each time.
 */
package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdInfoModel;

/**
 * Told of a click on a part of an ad view, with the click's details in {@code model}.
 */
public interface ViewClickListener {
    void onClick(View view, AdInfoModel model);
}
