/*
 * Lists the routes stored in the default Realm, newest insertTime first, as swipeable rows that
 * can be opened, renamed or deleted. onCreate opens the Realm, runs the query and hands the
 * results to the adapter, and onDestroy closes that same Realm. Every write the adapter makes runs
 * in a transaction on it. Tapping a row opens GroundActivity for that route and closes this list,
 * rename writes a new name, and delete removes the record after confirmation. The empty-list
 * placeholder follows the adapter's count at start and after each removal.
 */
package com.nortetor.mobilegcs.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.malinskiy.superrecyclerview.swipe.BaseSwipeAdapter;
import com.malinskiy.superrecyclerview.swipe.SwipeItemManagerInterface;
import com.malinskiy.superrecyclerview.swipe.SwipeLayout;
import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.event.FinishGroundEvent;
import com.nortetor.mobilegcs.model.RealmRoute;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.ui.base.TXGBaseActivity;
import com.nortetor.mobilegcs.ui.view.RouteSettingView;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class MyRouteActivity extends TXGBaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.list_my_route)
    SuperRecyclerView listMyRoute;
    @Bind(R.id.ll_no_routes)
    LinearLayout llNoRoutes;
    /**
     * Opened in onCreate and closed in onDestroy. The query results and every transaction in the
     * adapter depend on it staying open in between.
     */
    Realm realm;
    RouteAdapter routeAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_route);
        ButterKnife.bind(this);

        realm = Realm.getDefaultInstance();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Sorted descending on insertTime, so the most recently inserted route is row 0.
        RealmResults<RealmRoute> routes = realm.where(RealmRoute.class).findAll().sort("insertTime", Sort.DESCENDING);
        routeAdapter = new RouteAdapter(routes);
        listMyRoute.setLayoutManager(new LinearLayoutManager(this));
        listMyRoute.setAdapter(routeAdapter);
        // Single mode lets only one row's swipe menu be open at a time.
        routeAdapter.setMode(SwipeItemManagerInterface.Mode.Single);
        checkFavList();
    }

    @Override
    protected void onDestroy() {
        realm.close();
        super.onDestroy();
    }

    /**
     * Shows the placeholder when the adapter has no routes and hides it otherwise. It runs once
     * after setup and again after each delete.
     */
    private void checkFavList() {
        if (routeAdapter.getItemCount() == 0) {
            llNoRoutes.setVisibility(View.VISIBLE);
        } else {
            llNoRoutes.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends BaseSwipeAdapter.BaseSwipeableViewHolder {
        @Bind(R.id.tv_rename)
        TextView tvRename;
        @Bind(R.id.tv_delete)
        TextView tvDelete;
        @Bind(R.id.tv_route_name)
        TextView tvRouteName;
        @Bind(R.id.iv_route_type)
        ImageView ivRouteType;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Rows are read from the Realm results by adapter position, so list positions and result
     * indices must stay in step. routeSettingDialog holds the rename dialog that was last shown.
     */
    class RouteAdapter extends BaseSwipeAdapter<ViewHolder> {
        public RealmResults<RealmRoute> routes;
        private AlertDialog routeSettingDialog;

        public RouteAdapter(RealmResults routes) {
            this.routes = routes;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_route, parent, false);
            final ViewHolder holder = new ViewHolder(itemView);
            // Each row reveals its actions by dragging from the right edge, with the menu pulled
            // out beside the content. The empty double-click listener means a double tap does
            // nothing.
            SwipeLayout swipeLayout = holder.swipeLayout;
            swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
                @Override
                public void onDoubleClick(SwipeLayout swipeLayout, boolean surface) {
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When connected, a FinishGroundEvent is posted before the new GroundActivity
                    // starts.
                    if(TXGSdkManager.getInstance().hasConnected()){
                        EventBus.getDefault().post(new FinishGroundEvent());
                    }
                    // The position is read from the holder at click time, not captured when the
                    // holder was built, because holders are reused for different rows.
                    RealmRoute route = routes.get(holder.getAdapterPosition());
                    Intent i = new Intent(MyRouteActivity.this, GroundActivity.class);
                    // A type-0 route is first rewritten to type 1 inside a transaction, so it then
                    // opens like a type-1 route. Type 1 maps to SHOW_TYPE 2 and type 2 to 3; any
                    // other type sends no SHOW_TYPE.
                    if(route.getRouteType() == 0){
                        realm.beginTransaction();
                        route.setRouteType(1);
                        realm.commitTransaction();
                    }
                    if(route.getRouteType() == 1){
                        i.putExtra(GroundActivity.SHOW_TYPE, 2);
                    } else if(route.getRouteType() == 2){
                        i.putExtra(GroundActivity.SHOW_TYPE, 3);
                    }
                    // Only the route's id is passed. The list then finishes, so going back from
                    // GroundActivity does not return here.
                    i.putExtra("route", route.getId());
                    startActivity(i);
                    finish();
                }
            });
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyRouteActivity.this);
                    builder.setMessage(R.string.delete_the_route_or_not);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The position is read when OK is pressed, so it matches the row's
                            // place at that moment.
                            remove(holder.getAdapterPosition());
                        }
                    });
                    builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.show();
                }
            });

            holder.tvRename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declared final so the save listener can rename this same record after the
                    // dialog is shown.
                    final RealmRoute route = routes.get(holder.getAdapterPosition());
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyRouteActivity.this);
                    RouteSettingView settingView = new RouteSettingView(MyRouteActivity.this, route.getName());
                    settingView.setOnSaveClickListener(new RouteSettingView.OnSaveListener() {
                        @Override
                        public void onSave(String name) {
                            // The name is written in a transaction, then the dialog stored in
                            // routeSettingDialog is dismissed. The row's swipe menu is closed and
                            // the row redrawn with the new name.
                            realm.beginTransaction();
                            route.setName(name);
                            realm.commitTransaction();
                            routeSettingDialog.dismiss();
                            closeItem(holder.getAdapterPosition());
                            notifyItemChanged(holder.getAdapterPosition());
                        }
                    });
                    builder.setView(settingView);
                    builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {

                        }
                    });
                    // Stored so onSave can dismiss it. It is assigned when show returns, so onSave
                    // reads the dialog that is on screen.
                    routeSettingDialog = builder.show();
                }
            });
            return holder;
        }

        /**
         * Deletes the record at position in a transaction, then closes that row's swipe state and
         * tells the list the row is gone. Only after that does it refresh the placeholder from the
         * count.
         */
        public void remove(int position) {
            realm.beginTransaction();
            routes.get(position).deleteFromRealm();
            realm.commitTransaction();
            closeItem(position);
            notifyItemRemoved(position);
            checkFavList();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final RealmRoute route = routes.get(position);
            holder.tvRouteName.setText(route.getName());
            // Type 1 gets the point-line icon, and every other type, including 0 and 2, gets the
            // zone-line icon.
            if (route.getRouteType() == 1) {
                holder.ivRouteType.setImageResource(R.drawable.ic_my_pointline);
            } else {
                holder.ivRouteType.setImageResource(R.drawable.ic_my_zoneline);
            }
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the query results, and checkFavList relies on it.
            return routes.size();
        }
    }
}
