/*
 * Overlays map controls: a map type toggle, zoom, move-to-person and move-to-plane buttons, a
 * fault warning icon with a popup list, and a clear button that asks what to clear. While
 * attached, the view is registered with EventBus and receives TXGStateDetectionData on the main
 * thread. Each event refreshes faultList, shows or hides the warning icon, and opens, refreshes or
 * closes the popup. The map buttons do nothing until setGcsMap supplies the IGcsMapFeature they
 * call, and clear choices go to the listener from setOnClearClickListener.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.MobileGcsApplication;
import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.map.IGcsMapFeature;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.utils.CacheManager;
import com.nortetor.mobilegcs.utils.DisplayUtil;
import com.nortetor.mobilegcs.utils.ToastCommon;
import com.nortetor.open.api.telemetry.TXGStateDetectionData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MapControllerView extends RelativeLayout {

    @Bind(R.id.iv_move_to_plane)
    ImageView ivMoveToPlane;
    @Bind(R.id.iv_move_to_person)
    ImageView ivMoveToPerson;
    @Bind(R.id.cb_map_type)
    CheckBox cbMapType;
    @Bind(R.id.iv_zoom_out)
    ImageView ivZoomOut;
    @Bind(R.id.iv_zoom_in)
    ImageView ivZoomIn;
    @Bind(R.id.iv_wraning)
    ImageView ivWraning;
    @Bind(R.id.iv_clear)
    ImageView ivClear;
    /**
     * Created lazily by showWarningPopup together with warningAdapter, so whenever popupWindow is
     * non-null the adapter is too.
     */
    PopupWindow popupWindow;

    WarningAdater warningAdapter;
    List<String> faultList;
    /**
     * While false, state events only close the popup and showWarningPopup returns at once; the
     * icon visibility is left as it was.
     */
    Boolean enAble = true;
    public MapControllerView(Context context) {
        super(context);
        init();
    }

    public MapControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.view_map_controller, this);
        ButterKnife.bind(this);

        ivWraning.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow != null && popupWindow.isShowing()){
                    // The application-wide flag records that the user closed the popup, so later
                    // state events keep the icon but do not reopen it. Opening the popup by hand
                    // clears the flag, so events refresh and show it again.
                    MobileGcsApplication.application.hasCloseWaringPopup = true;
                    popupWindow.dismiss();
                }else{
                    MobileGcsApplication.application.hasCloseWaringPopup = false;
                    showWarningPopup();
                }
            }
        });

        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
    }

    OnClearClickListener mOnClearClickListener;
    public void setOnClearClickListener(OnClearClickListener onClearClickListener){
        mOnClearClickListener = onClearClickListener;
    }

    private void showClearDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into the items array built below, so 0 is always the path
                // line entry and 1 exists only in the two-item list.
                if(which == 0){
                    //清除路径线
                    if(mOnClearClickListener != null){
                        mOnClearClickListener.onPathLineClearClick();
                    }
                }else if(which == 1){
                    //清除航线
                    if(mOnClearClickListener != null){
                        mOnClearClickListener.onRouteClearClick();
                    }
                }
            }
        };
        // -1 stands for no connection, so the last state data is read only when connected.
        int flyMode = -1;
        if(TXGSdkManager.getInstance().hasConnected()){
            flyMode = TXGSdkManager.getInstance().getLastStateDetectionData().getFlyModeInt();
        }

        // In fly modes 4 and 5 the route option is left out, so only index 0 can be chosen.
        if(TXGSdkManager.getInstance().hasConnected() &&
                (flyMode == 5 || flyMode == 4)){
            builder.setItems(new String[]{getContext().getString(R.string.clear_path_line)}, onClickListener);
        }else{
            builder.setItems(new String[]{getContext().getString(R.string.clear_path_line),
                    getContext().getString(R.string.clear_route)}, onClickListener);
        }

        builder.show();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The popup is anchored to ivWraning, a child of this view, so it is closed before the
        // view leaves the window.
        dismissWarningPop();
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted TXGStateDetectionData while the view
     * is attached, so the view and popup changes here need no thread switch.
     */
    public void onEventMainThread(TXGStateDetectionData event){
        if(!enAble) {
            if(popupWindow != null && popupWindow.isShowing()){
                popupWindow.dismiss();
            }
            return ;
        }
        // faultList is kept in a field because showWarningPopup, also called from the icon click,
        // reads the latest list from here.
        faultList = event.getFaultList(getContext());
        if(faultList.size() > 0){
            ivWraning.setVisibility(VISIBLE);
            if(!MobileGcsApplication.application.hasCloseWaringPopup){
                showWarningPopup();
            }
        }else{
            ivWraning.setVisibility(GONE);
            if(popupWindow != null && popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Handles three cases. A showing popup only has its list replaced. A built but hidden popup
     * gets the new list and is shown after 500 ms. Otherwise the popup and its two-column list are
     * built and shown after 800 ms. An empty or absent fault list shows nothing.
     */
    private void showWarningPopup(){
        if(!enAble) return ;
        if(faultList == null || faultList.size() == 0){
            return ;
        }
        if(popupWindow != null){
            if(popupWindow.isShowing()){
                warningAdapter.clear();
                warningAdapter.addAll(faultList);
            }else{
                warningAdapter.clear();
                warningAdapter.addAll(faultList);
                // At density 2 the offsets are x = 70 + 5 = 75 px to the right and y = 70 px
                // upward from the icon.
                final int xPos = DisplayUtil.dip2px(getContext(), 35) + 5;
                final int yPos = DisplayUtil.dip2px(getContext(), 35);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.showAsDropDown(ivWraning, xPos, -yPos);
                    }
                }, 500);
            }
        }else{
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_fcc_warning, null);
            RecyclerView warningRv = (RecyclerView)contentView.findViewById(R.id.rv_warning);
            warningAdapter = new WarningAdater();
            warningAdapter.addAll(faultList);
            warningRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
            warningRv.setAdapter(warningAdapter);
            // 230 dp wide and as tall as its rows; it is not focusable, so it does not take focus
            // from the screen beneath.
            popupWindow = new PopupWindow(contentView, DisplayUtil.dip2px(getContext(), 230), LayoutParams.WRAP_CONTENT, false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(false);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    final int xPos = DisplayUtil.dip2px(getContext(), 35) + 5;
                    final int yPos = DisplayUtil.dip2px(getContext(), 35);
                    popupWindow.showAsDropDown(ivWraning, xPos, -yPos);
                }
            }, 800);
        }
    }

    public void dismissWarningPop(){
        if(popupWindow != null){
            popupWindow.dismiss();
        }
    }

    IGcsMapFeature mGcsMapFeature;
    public void setGcsMap(IGcsMapFeature gcsMapFeature){
        mGcsMapFeature = gcsMapFeature;
        // Stored type 2 unchecks the box and any other value checks it. The listener is attached
        // afterwards, so this initial state does not write the cache or call showMapType.
        if(CacheManager.getInstace().getMapType() == 2){
            cbMapType.setChecked(false);
        }else{
            cbMapType.setChecked(true);
        }
        cbMapType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means type 1 and unchecked means type 2; the choice is saved before the
                // map is switched, so the next setGcsMap call restores it.
                if(isChecked){
                    CacheManager.getInstace().setMapType(1);
                    mGcsMapFeature.showMapType(1);
                }else{
                    CacheManager.getInstace().setMapType(2);
                    mGcsMapFeature.showMapType(2);
                }
            }
        });

        ivZoomIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mGcsMapFeature.zoomIn();
            }
        });

        ivZoomOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mGcsMapFeature.zoomOut();
            }
        });

        ivMoveToPerson.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mGcsMapFeature.moveToPerson();
            }
        });

        ivMoveToPlane.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving to the plane needs a connection; without one, only a toast is shown.
                if(!TXGSdkManager.getInstance().hasConnected()){
                    ToastCommon.getInstance().show(getContext(), R.string.fcc_no_connected);
                }else{
                    mGcsMapFeature.moveToPlane();
                }
            }
        });
    }

    /**
     * Holds its own copy of the fault strings; clear followed by addAll replaces the list, and
     * each change redraws all rows.
     */
    class WarningAdater extends RecyclerView.Adapter<WarningAdater.ViewHolder>{

        private List<String> warningList = new ArrayList<String>();

        public WarningAdater(){
        }

        /**
         * Appends rather than replaces, which is why callers clear first.
         */
        public void addAll(List<String> data){
            warningList.addAll(data);
            notifyDataSetChanged();
        }

        public void clear(){
            warningList.clear();
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.item_fault, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            String fault = warningList.get(position);
            holder.tvWarning.setText(fault);
        }

        @Override
        public int getItemCount() {
            return warningList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            public TextView tvWarning;

            public ViewHolder(View itemView) {
                super(itemView);
                tvWarning = (TextView)itemView.findViewById(R.id.tv_fault);
            }
        }
    }

    public Boolean getEnAble() {
        return enAble;
    }

    /**
     * The flag is only read on the next state event or popup request, so changing it does not
     * close a popup that is already showing.
     */
    public void setEnAble(Boolean enAble) {
        this.enAble = enAble;
    }

    /**
     * Receives which clear option the user picked in showClearDialog; if no listener is set,
     * neither method is called.
     */
    public interface OnClearClickListener{
        void onPathLineClearClick();
        void onRouteClearClick();
    }
}
