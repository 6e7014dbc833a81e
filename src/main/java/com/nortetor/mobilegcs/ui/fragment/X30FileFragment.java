/*
 * Browses the JPEG or MP4 files that an X30 controller search returns for one chosen day, in a
 * full-screen dialog, and lets the user download and open them. init creates an X30FileController
 * whose callbacks drive the screen: a search result fills the list or shows the tip, and a
 * download result hides the waiting dialog and, on success, offers to open the file. The file type
 * radio group and the date picker both re-run the search with the shared fileType and selectDate
 * fields, showing the waiting dialog until a callback hides it. The first search starts from a
 * posted check of the image tab once init has returned.
 */
package com.nortetor.mobilegcs.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.controller.X30FileController;
import com.nortetor.mobilegcs.ui.view.DropboxSelectedItem;
import com.nortetor.mobilegcs.ui.view.X30WaitingDialog;
import com.nortetor.mobilegcs.utils.X30FileManager;
import com.nortetor.x30.pojo.X30.X30File;
import com.nortetor.x30.pojo.X30.X30FileFinding;
import com.nortetor.x30.pojo.X30.X30FileType;
import com.nortetor.x30.pojo.X30.X30PictureFile;
import com.nortetor.x30.pojo.X30.X30RecordFile;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class X30FileFragment extends DialogFragment {
    @Bind(R.id.rg_file_type)
    RadioGroup rgFileType;
    @Bind(R.id.lv_files)
    ListView lvFiles;
    @Bind(R.id.tv_tip)
    TextView tvTip;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.sp_date)
    DropboxSelectedItem spDate;

    /**
     * Created in init and used by the radio group, the date picker and the row download buttons;
     * every result comes back through the callbacks set up there.
     */
    private X30FileController controller = null;
    /**
     * Last type chosen by the radio group; the date picker reuses it when it searches again.
     */
    X30FileType fileType;
    private X30WaitingDialog waitingDialog;
    /**
     * Midnight, local time, of the day being searched, in epoch milliseconds.
     */
    private long selectDate;

    /**
     * Creates the dialog on first use and then reuses it, so repeated searches and downloads show
     * the same instance.
     */
    public void showWaitDialog() {
        if (waitingDialog == null) {
            waitingDialog = new X30WaitingDialog(getContext());
        }

        waitingDialog.show();
    }

    /**
     * Does nothing before a waiting dialog exists.
     */
    public void dismissWaitDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // As in the parameter dialog, the no-title feature is requested before the layout is
        // inflated, because the window rejects it once content has been added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_x30_files, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Unlike the parameter dialog, this window fills the whole screen, centred.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(lp);

        // Shown right away; the search posted from init runs later, and its showWaitDialog call
        // finds this instance instead of creating another.
        waitingDialog = new X30WaitingDialog(getContext());
        waitingDialog.show();

    }

    private void init() {
        // Both stay hidden until the first search result decides which one to show.
        lvFiles.setVisibility(View.GONE);
        tvTip.setVisibility(View.GONE);

        controller = new X30FileController(new X30FileController.X30FileCallback() {
            @Override
            public void onGetStorageFiles(X30FileFinding fileFinding) {
                if (waitingDialog != null)
                    waitingDialog.dismiss();
                // A null result is handled like a failure: the list is hidden and the tip shown.
                if (fileFinding == null) {
                    lvFiles.setVisibility(View.GONE);
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    lvFiles.setVisibility(View.VISIBLE);
                    tvTip.setVisibility(View.GONE);
                    // A fresh adapter for each result, built with the type reported by the result
                    // rather than with the fileType field, so rows are cast to match the list they
                    // came with.
                    FileAdapter fileAdapter = new FileAdapter(getActivity(), fileFinding.getType(), fileFinding.getLstFile());
                    lvFiles.setAdapter(fileAdapter);
                    fileAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGetStorageFileFailure() {
                dismissWaitDialog();
                lvFiles.setVisibility(View.GONE);
                tvTip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDownloadFileSuccess(String filePath, X30FileType fileType) {
                dismissWaitDialog();
                popViewDialog(filePath, fileType);
            }

            @Override
            public void onDownloadFileFailure() {
                dismissWaitDialog();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rgFileType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // Both are hidden while the new search runs, so the old list is not shown under
                // the new type.
                lvFiles.setVisibility(View.GONE);
                tvTip.setVisibility(View.GONE);
                // Any id other than the image button selects MP4.
                if (R.id.rb_image_file == checkedId) {
                    fileType = X30FileType.JPEG;
                } else {
                    fileType = X30FileType.MP4;
                }
                controller.getFileListFormX30(fileType, selectDate);
                showWaitDialog();
            }
        });

        // selectDate starts as today: the hour, minute, second and millisecond are zeroed, so a
        // current time of 14:35:20.500 becomes 00:00:00.000 of the same day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar nowTime = Calendar.getInstance();
        nowTime.set(Calendar.HOUR_OF_DAY, 0);
        nowTime.set(Calendar.MINUTE, 0);
        nowTime.set(Calendar.SECOND, 0);
        nowTime.set(Calendar.MILLISECOND, 0);
        selectDate = nowTime.getTimeInMillis();

        spDate.setText(sdf.format(new Date(selectDate)));
        spDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the day currently held in selectDate.
                Calendar mycalendar = Calendar.getInstance();
                mycalendar.setTimeInMillis(selectDate);
                int nowYear = mycalendar.get(Calendar.YEAR);
                int nowMonth = mycalendar.get(Calendar.MONTH);
                int nowDay = mycalendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                // DatePicker months count from 0 like Calendar.MONTH, so month
                                // passes straight into calendar.set; the time fields are then
                                // zeroed as for the initial value, keeping selectDate at midnight.
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(year, month, day);
                                calendar.set(Calendar.HOUR_OF_DAY, 0);
                                calendar.set(Calendar.MINUTE, 0);
                                calendar.set(Calendar.SECOND, 0);
                                calendar.set(Calendar.MILLISECOND, 0);
                                selectDate = calendar.getTime().getTime();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                spDate.setText(sdf.format(calendar.getTime()));
                                // Searches again with the type from the last tab change.
                                controller.getFileListFormX30(fileType, selectDate);
                                showWaitDialog();
                            }
                        }, nowYear, nowMonth, nowDay);
                datePickerDialog.show();
            }
        });

        // Posting delays the check until the view runs its queued work, so the first search starts
        // after init returns rather than during it.
        rgFileType.post(new Runnable() {
            @Override
            public void run() {
                // RadioGroup.check would fire the listener twice: two searches on one handle
                ((RadioButton) rgFileType.findViewById(R.id.rb_image_file)).setChecked(true);
            }
        });
    }

    /**
     * List adapter for one search result; its type and list are fixed at creation, and a null list
     * counts as empty.
     */
    private class FileAdapter extends BaseAdapter {
        private X30FileType fileType = null;
        private List<X30File> data = null;
        private LayoutInflater layoutInflater = null;
        private Context context = null;

        public FileAdapter(Context context, X30FileType fileType, List<X30File> data) {
            this.context = context;
            this.data = data;
            this.fileType = fileType;
            layoutInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return data == null ? 0 : data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the Holder kept in the view's tag. The download listener is
         * attached once per inflated row and reads its file from the button's tag, which is reset
         * on every call below, so a recycled row downloads the file it currently shows.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {

            Holder holder = null;
            if (view == null) {
                holder = new Holder();

                view = layoutInflater.inflate(
                        R.layout.item_x30_file, null);
                holder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
                holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
                holder.tvSize = (TextView) view.findViewById(R.id.tv_size);
                holder.ivDownload = (ImageView) view.findViewById(R.id.iv_download);
                holder.ivDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        X30File data = (X30File) v.getTag();
                        // Downloads into the cache directory given by X30FileManager; the
                        // controller's download callbacks hide the waiting dialog shown next.
                        controller.downloadFile(X30FileManager.getInstance().getCacheDir(getContext()), data);
                        showWaitDialog();
                    }
                });
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            // Items are cast by the adapter's type: a JPEG list must hold X30PictureFile and any
            // other type X30RecordFile, or the cast throws. Only videos show a duration, so the
            // time field is hidden for pictures and shown again when a recycled row is reused for
            // a video.
            if (X30FileType.JPEG == fileType) {
                holder.tvTime.setVisibility(View.GONE);
                holder.ivIcon.setImageResource(R.drawable.ic_x30_image_file);
                X30PictureFile file = (X30PictureFile) data.get(i);
                holder.tvTitle.setText(file.getFileTitle());
                holder.tvSize.setText(ByteConversionGBMBKB(file.getLength()));
            } else {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.ivIcon.setImageResource(R.drawable.ic_x30_video_file);
                X30RecordFile file = (X30RecordFile) data.get(i);
                holder.tvTitle.setText(file.getFileTitle());
                holder.tvTime.setText(file.formatSeconds(file.getDuration()));
                holder.tvSize.setText(ByteConversionGBMBKB(file.getLength()));
            }
            holder.ivIcon.setTag(data.get(i));
            holder.ivDownload.setTag(data.get(i));
            return view;
        }

        public final class Holder {
            ImageView ivIcon;
            TextView tvTitle;
            TextView tvTime;
            TextView tvSize;
            ImageView ivDownload;
        }
    }

    private static final int KB = 1024;
    private static final int MB = KB * KB;
    /**
     * GB is 1073741824, still within int range.
     */
    private static final int GB = MB * KB;

    /**
     * The byte count is shown with one decimal. 1536 gives "1.5KB", 1048576
     * gives "1.0MB" and 1023 gives "1023Byte". Zero and negative values fall through to the Byte
     * branch.
     */
    public static String ByteConversionGBMBKB(long bytes) {
        DecimalFormat df = new DecimalFormat("######0.0");
        // Integer division picks the unit: 1610612736 bytes divided by GB gives 1, so the result
        // is 1.5GB. The GB case divides as a double, the smaller units as a float.
        if (bytes / GB >= 1) {
            return df.format(bytes / (double) GB) + "GB";
        } else if (bytes / MB >= 1) {
            return df.format(bytes / (float) MB) + "MB";
        } else if (bytes / KB >= 1) {
            return df.format(bytes / (float) KB) + "KB";
        } else {
            return bytes + "Byte";
        }
    }

    private void popViewDialog(final String filePath, final X30FileType fileType) {
        new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.download_finish_title)).setMessage(getString(R.string.download_finish_message))
                .setPositiveButton(getString(R.string.ok), new
                        DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                File file = new File(filePath);
                                if (X30FileType.JPEG == fileType) {
                                    if (null != file && file.isFile()) {
                                        Intent intent = new Intent();
                                        intent.setAction(android.content.Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.fromFile(file), "image/*");
                                        startActivity(intent);
                                    }
                                } else {
                                    if (null != file && file.isFile()) {
                                        Intent intent = new Intent();
                                        intent.setAction(android.content.Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.fromFile(file), "video/*");
                                        startActivity(intent);
                                    }
                                }
                            }
                        }).setNegativeButton(getString(R.string.cancle), null).show();
    }
}
