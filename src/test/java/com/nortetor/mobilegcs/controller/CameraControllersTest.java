package com.nortetor.mobilegcs.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortetor.mobilegcs.model.ImageCommonParameters;
import com.nortetor.mobilegcs.pojo.GlobalSetting;
import com.nortetor.mobilegcs.utils.X30FileManager;
import com.nortetor.x30.Recorder;
import com.nortetor.x30.camera.X30;
import com.nortetor.x30.camera.X30Callback;
import com.nortetor.x30.pojo.X30.DayNightMode;
import com.nortetor.x30.pojo.X30.Defog;
import com.nortetor.x30.pojo.X30.Exposure;
import com.nortetor.x30.pojo.X30.ExposureDetail;
import com.nortetor.x30.pojo.X30.PhotographDetail;
import com.nortetor.x30.pojo.X30.PhotographStyle;
import com.nortetor.x30.pojo.X30.Resolution;
import com.nortetor.x30.pojo.X30.StorageDevice;
import com.nortetor.x30.pojo.X30.VideoParameter;
import com.nortetor.x30.pojo.X30.WhiteBalance;
import com.nortetor.x30.pojo.X30.X30File;
import com.nortetor.x30.pojo.X30.X30FileFinding;
import com.nortetor.x30.pojo.X30.X30FileType;
import com.nortetor.x30.pojo.X30.X30RecordFile;
import com.nortetor.x30.setting.CameraSetting;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CameraStandIn;

/** The camera's jobs through the controllers, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraControllersTest {

    private final Recorder recorder = new Recorder();
    private final X30Callback x30Callback = recorder.as(X30Callback.class);
    private CameraStandIn camera;

    @Before
    public void startCamera() throws IOException {
        camera = new CameraStandIn(Integer.getInteger("gcs.camera.http.port"), Integer.getInteger("gcs.camera.rtsp.port"));
        camera.start();
        GlobalSetting.GetInstance().getImageCommonParameters().setProfileIndex(0);
    }

    @After
    public void stopCamera() {
        X30.GetInstance().removeCallback(x30Callback);
        X30.GetInstance().destroy();
        X30Controller.resetConnectStatus();
        camera.stop();
    }

    @Test
    public void connectsAndReceivesLiveVideoAfterAFailedTry() throws IOException {
        camera.stop();
        X30Controller controller = new X30Controller(recorder.as(X30Controller.CameraControllerCallback.class));
        controller.syncCameraParameters();
        recorder.await("onInitCameraParameterFailure");

        startCamera();
        controller.syncCameraParameters();
        Object[] size = recorder.await("onInitCameraParameterSuccess");
        assertEquals(Resolution.SD.getWidth(), size[0]);
        assertTrue(((byte[]) recorder.next("onReceiveVideoData")).length > 0);
        recorder.await("onReceiveVideoData", 10);
        controller.release();
    }

    @Test
    public void cameraPanelChangesAreStoredByTheCamera() {
        X30.GetInstance().addCallback(x30Callback);
        CameraSettingController controller = new CameraSettingController(recorder.as(CameraSettingController.CameraSettingCallback.class));
        controller.setCameraResolution(Resolution.HD);
        assertEquals(Resolution.HD, recorder.next("onSetResolutionSuccess"));
        controller.setConnectConditon(false);
        recorder.await("onConnectSuccess");
        controller.setDefog(Defog.AUTO);
        recorder.await("onSetDefogSuccess");
        ExposureDetail exposure = new ExposureDetail();
        exposure.setExposure(Exposure.SHUTTER);
        exposure.setShutterMax(250);
        exposure.setShutterMin(250);
        controller.setExposure(exposure);
        recorder.await("onSetExposureSuccess");

        controller.getCameraSettingParameters();
        Object[] read = recorder.await("onGetCameraSettingParameters");
        assertEquals(Resolution.HD, read[0]);
        assertEquals(false, read[1]);
        assertEquals(Exposure.SHUTTER, ((ExposureDetail) read[2]).getExposure());
        assertEquals(250, ((ExposureDetail) read[2]).getShutterMax(), 0);
        assertEquals(Defog.AUTO, read[3]);
        CameraSetting.GetInstance().getVideoConfigCaps(recorder.as(CameraSetting.CameraSettingCallback.class));
        assertEquals(720, ((VideoParameter) recorder.next("onGetMainFormatSuccess")).getHeight());
    }

    @Test
    public void imageChangesAreStoredByTheCamera() {
        ImageCommonSettingController controller = new ImageCommonSettingController(recorder.as(ImageCommonSettingController.ImageCommonCallback.class));
        controller.setDayNightMode(DayNightMode.BLACKWHITE);
        recorder.await("onSetDayNightModeSuccess");
        controller.setWhiteBalanceMode(WhiteBalance.OUTDOOR);
        recorder.await("onSetWhiteBalanceModeSuccess");
        controller.setPhotographStyleMode(PhotographStyle.GENTLE);
        recorder.await("onSetPhotoGraphSuccess");
        final ImageCommonParameters cache = GlobalSetting.GetInstance().getImageCommonParameters();
        controller.setCameraStyleManualParameters(60, 70, 40, 30);
        Recorder.until(() -> cache.getPhotographDetail().getSharpness() == 70);

        cache.setDayNightMode(DayNightMode.COLOR);
        cache.setWhiteBalance(WhiteBalance.AUTO);
        cache.setPhotographDetail(new PhotographDetail());
        controller.getImageCommonParameters();
        ImageCommonParameters read = (ImageCommonParameters) recorder.next("onGetImageCommonParameters");
        assertEquals(DayNightMode.BLACKWHITE, read.getDayNightMode());
        assertEquals(WhiteBalance.OUTDOOR, read.getWhiteBalance());
        assertEquals(PhotographStyle.GENTLE, read.getPhotographDetail().getStyle());
        assertEquals(60, read.getPhotographDetail().getBrightness());
        assertEquals(70, read.getPhotographDetail().getSharpness());
    }

    @Test
    public void readsStorageUsedAndTotal() {
        CameraSetting.GetInstance().getStorageDevice(recorder.as(CameraSetting.CameraSettingCallback.class));
        StorageDevice storage = (StorageDevice) recorder.next("onGetStorageDevice");
        assertEquals(32000000000L, storage.getTotalBytes());
        assertTrue(storage.getUsedBytes() > 0 && storage.getUsedBytes() < storage.getTotalBytes());
    }

    @Test
    public void findsTheVideosOfADayNewestFirstAndDownloadsOne() {
        X30FileController controller = new X30FileController(recorder.as(X30FileController.X30FileCallback.class));
        controller.getFileListFormX30(X30FileType.MP4, midnight(-1));
        List<X30File> files = ((X30FileFinding) recorder.next("onGetStorageFiles")).getLstFile();
        assertEquals(5, files.size());
        assertNewestFirst(files);
        X30RecordFile newest = (X30RecordFile) files.get(0);
        assertEquals(20, newest.getDuration());

        controller.downloadFile(X30FileManager.getInstance().getCacheDir(RuntimeEnvironment.getApplication()), newest);
        Object[] saved = recorder.await("onDownloadFileSuccess");
        assertEquals(X30FileType.MP4, saved[1]);
        assertTrue(((String) saved[0]).endsWith("/TopXGun/X30/16.00.00.mp4"));
        assertEquals(newest.getLength(), new File((String) saved[0]).length());
    }

    @Test
    public void filesBeyondThirtyComeOnTheNextPage() {
        X30FileController controller = new X30FileController(recorder.as(X30FileController.X30FileCallback.class));
        controller.getFileListFormX30(X30FileType.JPEG, midnight(0));
        List<X30File> files = ((X30FileFinding) recorder.next("onGetStorageFiles")).getLstFile();
        assertEquals(36, files.size());
        assertNewestFirst(files);
    }

    @Test
    public void noRequestGoesOutBeforeTheProfileIsKnown() {
        GlobalSetting.GetInstance().getImageCommonParameters().setProfileIndex(-1);
        ImageCommonSettingController controller = new ImageCommonSettingController(recorder.as(ImageCommonSettingController.ImageCommonCallback.class));
        assertFalse(controller.getImageCommonParameters());
        assertFalse(controller.setWhiteBalanceMode(WhiteBalance.INDOOR));
    }

    private static void assertNewestFirst(List<X30File> files) {
        for (int i = 1; i < files.size(); i++) {
            assertTrue(files.get(i - 1).getLastTimestamp() > files.get(i).getLastTimestamp());
        }
    }

    private static long midnight(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}
