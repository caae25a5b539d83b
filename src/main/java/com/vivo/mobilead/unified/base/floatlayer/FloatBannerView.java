/*
 * Builds a floating banner layer that places an AdDialog either along the right edge or along the
 * bottom of this layout, sized from the larger screen side, with the inherited content layout
 * beside it or above it. Each layout method first creates and wires the dialog, then binds it to
 * the ad and adjusts the close view. It then schedules the action view to be added 100 ms later,
 * and the layer show is reported at that point. The button and background listeners forward clicks
 * from the dialog to the inherited click listener. Later calls such as onShowFloatLayer, onHidden
 * and showDialogIfNeeded act on the dialog created by a layout method.
 */
package com.vivo.mobilead.unified.base.floatlayer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.AdInfoModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.ViewClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdGenerator;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * 浮层banner，可作为底部banner或侧边banner
 */
public class FloatBannerView extends BaseBannerLayer {

    public FloatBannerView(Context context) {
        super(context);
    }


    /**
     * Takes 70% of the larger screen dimension, so the result is the same in portrait and
     * landscape. For a 1080x2400 screen it returns (int)(2400 * 0.7f) = 1680 px, which becomes the
     * side banner width or the bottom banner height.
     */
    private int getSuperBiggerBannerMaxProportion() {
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        int screenHeight = DensityUtils.getScreenHeight(getContext());
        return (int) (Math.max(screenWidth, screenHeight) * 0.7f);
    }

    /**
     * Replaces any previous dialog. The fixed id must be set here because the layout methods
     * position the content layout relative to it. The scene is 3 for full-screen video and 1
     * otherwise.
     */
    private void initDialog() {
        dialog = new AdDialog(context);
        dialog.setScene(isFullScreenVideo ? 3 : 1);
        dialog.setId(DIALOG_VIEW_ID);
        dialog.setDialogListener(dialogListener);
        dialog.setBtnClick(buttonClickListener);
        dialog.setBgClick(backgroundClickListener);
    }

    //点击事件


    public final ViewClickListener buttonClickListener = new ViewClickListener() {
        @Override
        public void onClick(View view, AdInfoModel model) {
            if (null != clickListener && null != adModel && null != model) {
                // Uses type 3 in full screen and 0 otherwise. The touch coordinates are zeroed
                // before the click is forwarded.
                int adType = (isFullScreen) ? 3 : 0;
                model.setTouchX(0.0).setTouchY(0.0);
                clickListener.onItemClick(view, model, adType);
            }
        }
    };

    public final ViewClickListener backgroundClickListener = new ViewClickListener() {
        @Override
        public void onClick(View view, AdInfoModel model) {
            // Forwarded only when background clicks are enabled. The click duration is the
            // milliseconds since startTime, so a start at 2000 and a click at 5200 give 3200, and
            // the click is sent with area code 4.
            if (null != clickListener && canClickBackground && null != adModel && null != model) {
                long stayTime = System.currentTimeMillis() - startTime;
                model.clickDuration = stayTime;
                clickListener.onAreaClick(view, model, 4);
            }
        }
    };

    /**
     * 延迟添加actionView并上报浮层展示
     */
    private void attachActionView() {
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Runs once the delay has passed, after the layout method has already added the
                // dialog, so the action view goes into a prepared content layout.
                prepareContainer();
                actionView = getActionView();
                // actionView底部对齐
                if (actionView != null) {
                    actionView.setId(IdGenerator.generateId());
                    // The bottom-alignment rule is added only when the view already carries
                    // RelativeLayout params; otherwise the view keeps whatever params it has.
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    contentLayout.addView(actionView);
                }
                // The show report is sent with value 3, and only when shouldReportShow allows it.
                if (shouldReportShow()) {
                    ReportUtil.reportFloatLayerShow(adModel, reportSource, 3);
                }
            }
        }, 100);
    }

    /**
     * 隐藏弹窗
     */
    @Override
    public void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }

    /**
     * 绑定广告
     */
    @Override
    public void bindAd(ADItemData model, final BackUrlInfo backUrlInfo, String reportSource, int viewWidth, int viewHeight, boolean ignoreMidpointSwitch) {
        super.bindAd(model, backUrlInfo, reportSource, viewWidth, viewHeight, ignoreMidpointSwitch);
    }

    @Override
    public void onHidden() {
        super.onHidden();
        if (dialog != null) {
            dialog.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowFloatLayer() {
        // In full screen the dialog is not shown. Otherwise this relies on a layout method having
        // created the dialog, because dialog is not null-checked here.
        if (!isFullScreen) {
            dialog.show(adModel);
        }
    }

    @Override
    public void applyWhiteBackground() {
        super.applyWhiteBackground();
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void layoutAsSideBanner() {
        int width = getSuperBiggerBannerMaxProportion();
        initDialog();
        // The dialog gets the computed width and the full height at the right edge, and the
        // content layout is then placed to its left by the dialog's id.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(dialog, params);
        dialog.bind(adModel, backUrlInfo);
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLayoutParams.addRule(RelativeLayout.LEFT_OF, dialog.getId());
        contentLayout.setLayoutParams(contentLayoutParams);
        closeView.setBackgroundColors("#59000000", "#33000000", "#59000000");
        closeView.setCornerRadius(getContext(), DensityUtils.dp2px(getContext(), 20f));
        // Brought to the front after the dialog is added, so the close view is drawn above the
        // dialog and the content.
        closeView.bringToFront();
        closeView.setRewardCloseBg(null);
        attachActionView();
    }

    @Override
    public void layoutAsBottomBanner() {
        int bottomBannerHeight = getSuperBiggerBannerMaxProportion();
        initDialog();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomBannerHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(dialog, params);
        dialog.bind(adModel, backUrlInfo);
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // The content layout sits above the dialog, which fills the full width with the computed
        // height at the bottom.
        contentLayoutParams.addRule(RelativeLayout.ABOVE, dialog.getId());
        contentLayout.setLayoutParams(contentLayoutParams);
        // The corner radius is the banner height minus 6.67 dp converted to pixels.
        closeView.setCornerRadius(getContext(), bottomBannerHeight - DensityUtils.dp2px(getContext(), 6.67f));
        closeView.bringToFront();
        closeView.setRewardCloseBg(null);
        attachActionView();
    }

    @Override
    public void showDialogIfNeeded() {
        // Resumes the dialog only when dialogState is 1; any other state leaves the dialog as it
        // is.
        if (dialogState == 1 && dialog != null) {
            dialog.resume();
        }
    }
}
