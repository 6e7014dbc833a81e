/*
 * Uploads a route as a chain of acknowledged commands: uploadWaypoints sends the global parameters
 * (point count and the first point's wpNo), and each ack runs a Step that reports progress and
 * sends the next point, so this upload has one command in flight at a time. A failed or timed-out
 * step goes to onFail and ends the chain without a retry. With three points the listener hears
 * onSetGlobalParametersSuccess, then onUploadRoutePoint 1/3, 2/3 and 3/3, then onSuccess.
 */
package com.nortetor.open.api;

import com.nortetor.open.api.base.ApiCallback;
import com.nortetor.open.api.base.BaseResult;
import com.nortetor.open.api.model.TXGRoutePointInfo;
import com.nortetor.open.link.TXGCodec;

import java.util.List;

/**
 * Uploads a route step by step: its global parameters, then each waypoint, each step after the
 * ack of the one before.
 */
public class DataBindingApi {

    public interface OnUploadRouteListener {
        void onSetGlobalParametersSuccess();

        // point current (from 1) of size has been taken
        void onUploadRoutePoint(int current, int size);

        void onFail(int code, String message);

        void onSuccess();
    }

    private final TXGConnection connection;

    DataBindingApi(TXGConnection connection) {
        this.connection = connection;
    }

    public void uploadWaypoints(List<TXGRoutePointInfo> points, OnUploadRouteListener listener) {
        // An empty list sends count 0 and first number 0; its Step then finds done == size == 0
        // and calls onSuccess right after the global ack.
        byte[] global = TXGCodec.payload(8).putInt(points.size())
                .putInt(points.isEmpty() ? 0 : points.get(0).wpNo).array();
        connection.send(TXGCodec.CMD_ROUTE_GLOBAL, global, new Step(points, 0, listener));
    }

    /**
     * The fields fill the 64-byte buffer exactly (4+4+8+8+4+2+4+4+4+4+4+4+4+4+1+1), so a new field
     * needs a larger payload size or the put overflows.
     */
    private static byte[] encode(TXGRoutePointInfo point) {
        TXGRoutePointInfo.WpTask task = point.wpTask;
        return TXGCodec.payload(64).putInt(point.wpNo).putInt(point.wpId)
                .putDouble(point.wpLat).putDouble(point.wpLon).putFloat(point.wpAlt)
                .putShort(point.wpDelay).putFloat(point.wpV).putInt(point.nextWp).putInt(point.wpHead)
                .putFloat(task.m_fPTZ_Pitch).putFloat(task.m_fPTZ_Psi)
                .putInt(task.shutterAction.getAction()).putInt(task.shutterAction.getCount())
                .putInt(task.shutterAction.getTime())
                .put((byte) (task.deviceSwitch.isCameraSwitch() ? 1 : 0))
                .put((byte) (task.deviceSwitch.isPumpSwitch() ? 1 : 0)).array();
    }

    // the ack of step done (0: the global parameters, i: point i) sends the next step
    private class Step implements ApiCallback<BaseResult> {
        /**
         * The caller's list is read again at every step, so it must not change until the upload
         * ends.
         */
        private final List<TXGRoutePointInfo> points;
        private final int done;
        private final OnUploadRouteListener listener;

        Step(List<TXGRoutePointInfo> points, int done, OnUploadRouteListener listener) {
            this.points = points;
            this.done = done;
            this.listener = listener;
        }

        @Override
        public void onSuccess(BaseResult result) {
            if (done == 0) {
                listener.onSetGlobalParametersSuccess();
            } else {
                listener.onUploadRoutePoint(done, points.size());
            }
            // done counts the points already sent, so reaching the size means the last point's ack
            // has just arrived.
            if (done == points.size()) {
                listener.onSuccess();
            } else {
                connection.send(TXGCodec.CMD_ROUTE_POINT, encode(points.get(done)),
                        new Step(points, done + 1, listener));
            }
        }

        @Override
        public void onFail(int errorCode, String msg) {
            listener.onFail(errorCode, msg);
        }
    }
}
