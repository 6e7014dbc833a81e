/*
 * A "more" menu overlay that inflates its own layout, binds its entries, and leaves all behavior
 * to the host. The host passes one click listener that is shared by the four menu rows and the
 * close icon. The host also tells the view which page mode is current, so the matching icon shows
 * its selected drawable. Every constructor runs init, so the bound views exist before either
 * setter is called.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class MoreMenuView extends RelativeLayout {

    @Bind(R.id.blur_mask_container)
    RelativeLayout blurMaskContainer;
    @Bind(R.id.ll_fly_stand)
    LinearLayout llFlyStand;
    @Bind(R.id.ll_fly_points)
    LinearLayout llFlyPoints;
    @Bind(R.id.ll_fly_zone)
    LinearLayout llFlyZone;
    @Bind(R.id.ll_my_route)
    LinearLayout llMyRoute;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.iv_fly_stand)
    ImageView ivFlyStand;
    @Bind(R.id.iv_fly_points)
    ImageView ivFlyPoints;
    @Bind(R.id.iv_fly_zone)
    ImageView ivFlyZone;


    /**
     * A single listener serves five views, so it must tell them apart, for example by the clicked
     * view's id.
     */
    View.OnClickListener mOnMenuClickListener;
    public MoreMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MoreMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoreMenuView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflating before bind is required, since bind searches the children this call adds.
        inflate(getContext(), R.layout.view_menu_more, this);

        ButterKnife.bind(this);
    }

    /**
     * Each call replaces the listener on all five views. The three page icons get no listener
     * here; within this class they are only changed in setCurPageMode.
     */
    public void setOnMenuClickListener(final View.OnClickListener onMenuClickListener) {
        this.mOnMenuClickListener = onMenuClickListener;

        llFlyStand.setOnClickListener(mOnMenuClickListener);
        llFlyPoints.setOnClickListener(mOnMenuClickListener);
        llFlyZone.setOnClickListener(mOnMenuClickListener);
        llMyRoute.setOnClickListener(mOnMenuClickListener);
        ivClose.setOnClickListener(mOnMenuClickListener);
    }

    // mode: 1 = fly stand, 2 = fly points, 3 = fly zone
    public void setCurPageMode(int mode) {
        // Exactly one of the three icons gets its selected drawable and the other two are reset,
        // so switching from mode 1 to 3 also unselects the fly-stand icon. Any other mode value
        // leaves all icons as they were.
        if (mode == 1) {
            ivFlyStand.setImageResource(R.drawable.ic_menu_fly_stand_selected);
            ivFlyPoints.setImageResource(R.drawable.ic_menu_fly_points);
            ivFlyZone.setImageResource(R.drawable.ic_menu_fly_zone);
        } else if (mode == 2) {
            ivFlyStand.setImageResource(R.drawable.ic_menu_fly_stand);
            ivFlyPoints.setImageResource(R.drawable.ic_menu_fly_points_selected);
            ivFlyZone.setImageResource(R.drawable.ic_menu_fly_zone);
        } else if (mode == 3) {
            ivFlyStand.setImageResource(R.drawable.ic_menu_fly_stand);
            ivFlyPoints.setImageResource(R.drawable.ic_menu_fly_points);
            ivFlyZone.setImageResource(R.drawable.ic_menu_fly_zone_selected);
        }
    }
}
