/*
 * A touch listener on both the panel and the button records the raw screen position of each press,
 * and the click that follows turns it into a new AdInfoModel for the matching listener. Visibility
 * is the dialog's only shown state: show and dismiss switch it and tell the DialogListener, while
 * resume only switches it. bind fills the two text views, and show rebinds only when it is handed
 * a different ad object.
 */
package com.vivo.mobilead.unified.base.floatlayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.AdInfoModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.ViewClickListener;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The ad card a banner layer shows: the ad's title and its action button on a white panel.
 * It stays hidden until {@link #show(ADItemData)}. A click on the button goes to the button
 * listener, a click anywhere else on the panel to the background listener; both get an
 * {@link AdInfoModel} holding where the screen was touched.
 */
public class AdDialog extends RelativeLayout {

    /**
     * Told when the dialog is shown and when it is dismissed.
     */
    public interface DialogListener {
        void onShow();

        void onDismiss();
    }

    private final TextView titleView;
    private final TextView button;
    private int scene;
    private ADItemData ad;
    private BackUrlInfo backUrlInfo;
    private DialogListener dialogListener;
    private ViewClickListener btnClick;
    private ViewClickListener bgClick;
    private float touchX;
    private float touchY;

    public AdDialog(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setVisibility(GONE);
        // 16 dp on every side, which is 48 px at density 3.
        int padding = DensityUtils.dp2px(context, 16f);
        setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_TOP);
        addView(titleView, titleParams);

        button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        // 44 dp tall, 132 px at density 3, pinned to the bottom while the title sits at the top.
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 44f));
        buttonParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(button, buttonParams);

        // Remember where the screen was touched, for the model the click listeners get.
        OnTouchListener touchRecorder = (v, event) -> {
            // Only the press is recorded, so a click reports where the finger went down; a click
            // with no touch before it, such as performClick, reports the last press, or 0, 0.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchX = event.getRawX();
                touchY = event.getRawY();
            }
            // Returning false lets the view's own handling, and with it the click listener, still
            // run.
            return false;
        };
        button.setOnTouchListener(touchRecorder);
        // The button consumes a press on itself, so the panel's copy of this listener sees only
        // presses outside the button.
        setOnTouchListener(touchRecorder);
        button.setOnClickListener(v -> notifyClick(btnClick, v));
        setOnClickListener(v -> notifyClick(bgClick, v));
    }

    private void notifyClick(ViewClickListener listener, View view) {
        // A click with no listener set is dropped; clickDuration in the model stays 0.
        if (listener != null) {
            listener.onClick(view, new AdInfoModel().setTouchX(touchX).setTouchY(touchY));
        }
    }

    /**
     * Where the dialog is used: 1 for a banner, 3 for a full-screen video.
     */
    public void setScene(int scene) {
        // Stored only; nothing in this class reads it.
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setBtnClick(ViewClickListener btnClick) {
        this.btnClick = btnClick;
    }

    public void setBgClick(ViewClickListener bgClick) {
        this.bgClick = bgClick;
    }

    /**
     * The ad's action button.
     */
    public TextView getButton() {
        return button;
    }

    /**
     * Fills the dialog with {@code ad}; a null ad leaves it empty.
     */
    public void bind(ADItemData ad, BackUrlInfo backUrlInfo) {
        this.ad = ad;
        this.backUrlInfo = backUrlInfo;
        titleView.setText(ad == null ? null : ad.getTitle());
        button.setText(ad == null ? null : ad.getActionText());
    }

    public ADItemData getAd() {
        return ad;
    }

    public BackUrlInfo getBackUrlInfo() {
        return backUrlInfo;
    }

    /**
     * Shows the dialog with {@code ad}, binding it first when it is not the bound one.
     */
    public void show(ADItemData ad) {
        // An identity check, so an equal but different object is rebound; the stored backUrlInfo
        // is kept for it.
        if (ad != this.ad) {
            bind(ad, backUrlInfo);
        }
        setVisibility(VISIBLE);
        // The listener hears onShow on every call, even when the dialog is already visible.
        if (dialogListener != null) dialogListener.onShow();
    }

    /**
     * Brings back a dialog that was hidden, without telling the listener again.
     */
    public void resume() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
        // onDismiss likewise fires on every call.
        if (dialogListener != null) dialogListener.onDismiss();
    }
}
