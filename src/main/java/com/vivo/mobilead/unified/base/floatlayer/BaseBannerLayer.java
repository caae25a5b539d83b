/*
 * Builds a RelativeLayout with a full-size content area and a close button drawn over its
 * top-right corner, and keeps the bound ad and the public settings the SDK assigns. bindAd only
 * stores values. The subclass's layoutAs methods create the dialog and swap the action button in
 * the content area through prepareContainer and getActionView. getActionView reads the bound ad,
 * so it returns null until bindAd has run.
 */
package com.vivo.mobilead.unified.base.floatlayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdGenerator;

/**
 * Base of the float layers that show one ad over the app: a content area that fills the layer
 * and a close button at its top right. Subclasses add the ad's dialog next to the content area
 * (see the layoutAs methods) and the action button inside it.
 * <p>
 * The SDK binds the ad with {@link #bindAd}, sets the public fields, then calls a layoutAs
 * method and the show, hide and resume hooks as the layer comes and goes.
 */
public abstract class BaseBannerLayer extends RelativeLayout {
    /**
     * Id of the dialog; the content area is laid out against it.
     */
    protected static final int DIALOG_VIEW_ID = IdGenerator.generateId();

    /**
     * Kept to build views after construction, as getActionView does.
     */
    protected final Context context;
    /**
     * Fills the layer; its params are RelativeLayout params, so rules can be added to them.
     */
    public final RelativeLayout contentLayout;
    public final CloseView closeView;
    /**
     * Created by the layoutAs methods; null before.
     */
    public AdDialog dialog;
    /**
     * The action button in the content area, attached after a layout.
     */
    public View actionView;

    /**
     * The layer sits over a full-screen video (the dialog's scene is 3 instead of 1).
     */
    public boolean isFullScreenVideo;
    /**
     * Full-screen mode: button clicks report ad type 3 and the dialog is not shown by
     * {@link #onShowFloatLayer()}.
     */
    public boolean isFullScreen;
    /**
     * Clicks on the dialog's background count only when this is set.
     */
    public boolean canClickBackground;
    /**
     * When the ad started to show (System.currentTimeMillis()); background clicks report the time since.
     */
    public long startTime;
    /**
     * 1 when the dialog is waiting to be resumed by {@link #showDialogIfNeeded()}.
     */
    public int dialogState;
    public AdDialog.DialogListener dialogListener;
    public BannerClickListener clickListener;

    /**
     * Set only by bindAd; null until it runs.
     */
    protected ADItemData adModel;
    protected BackUrlInfo backUrlInfo;
    protected String reportSource;
    protected int viewWidth;
    protected int viewHeight;
    protected boolean ignoreMidpointSwitch;

    public BaseBannerLayer(Context context) {
        super(context);
        this.context = context;
        contentLayout = new RelativeLayout(context);
        // Added before the close view, so the close view, added later, draws on top of it.
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        closeView = new CloseView(context);
        // A 24 dp button with 8 dp margins, which is 72 and 24 px at density 3.
        int closeSize = DensityUtils.dp2px(context, 24f);
        int closeMargin = DensityUtils.dp2px(context, 8f);
        LayoutParams closeParams = new LayoutParams(closeSize, closeSize);
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        closeParams.setMargins(closeMargin, closeMargin, closeMargin, closeMargin);
        addView(closeView, closeParams);
    }

    /**
     * Stores the ad and how it is to be shown; the dialog is filled from it when laid out.
     */
    public void bindAd(ADItemData model, BackUrlInfo backUrlInfo, String reportSource, int viewWidth, int viewHeight, boolean ignoreMidpointSwitch) {
        // Nothing is checked: a null model or link is stored as given, and nothing on screen
        // changes until the next layout.
        this.adModel = model;
        this.backUrlInfo = backUrlInfo;
        this.reportSource = reportSource;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.ignoreMidpointSwitch = ignoreMidpointSwitch;
    }

    /**
     * Removes the previous action view from the content area, so a new layout does not stack a
     * second one.
     */
    protected void prepareContainer() {
        // The field is not cleared here, so it still points at the removed view until it is
        // reassigned.
        if (actionView != null) {
            contentLayout.removeView(actionView);
        }
    }

    /**
     * A new action button for the bound ad (full width, RelativeLayout params), or null without an ad.
     */
    protected View getActionView() {
        // Each call makes a new view, so the old one has to be removed first, as prepareContainer
        // does.
        if (adModel == null) return null;
        TextView view = new TextView(context);
        view.setText(adModel.getActionText());
        view.setGravity(Gravity.CENTER);
        // 44 dp high, like the dialog's button.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 44f)));
        return view;
    }

    /**
     * The show is reported only for a bound ad while the layer is on screen.
     */
    protected boolean shouldReportShow() {
        // isShown is false unless the layer and every ancestor are visible and the layer is
        // attached to a window.
        return adModel != null && isShown();
    }

    /**
     * Called when the layer leaves the screen; subclasses hide their parts.
     */
    public void onHidden() {
    }

    /**
     * Turns the content area white; subclasses colour the rest.
     */
    public void applyWhiteBackground() {
        // Only the content area changes; the layer's own background is left as it was.
        contentLayout.setBackgroundColor(Color.WHITE);
    }

    public abstract void dismissDialog();

    public abstract void onShowFloatLayer();

    public abstract void layoutAsSideBanner();

    public abstract void layoutAsBottomBanner();

    public abstract void showDialogIfNeeded();
}
