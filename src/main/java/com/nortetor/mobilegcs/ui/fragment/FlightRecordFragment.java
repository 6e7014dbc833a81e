/*
 * Lists the flight record files on the device, and lets the user share or delete one file, or
 * select several files and delete them together. onCreateView binds the views, wires the edit,
 * select-all and delete controls, and starts getRecordList, which reads the files on an io thread
 * and builds a RecordAdapter on the main thread. The fragment and the adapter share state. The
 * adapter reads isInEditMode when it binds rows, and the adapter's selectStatus map, keyed by row
 * position, decides which rows are checked and whether the delete button shows. Each delete path
 * clears selectStatus and resets select-all, because rows shift when files are removed.
 */
package com.nortetor.mobilegcs.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.ui.base.TXGBaseFragment;
import com.nortetor.open.flightdata.FlightFileManager;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FlightRecordFragment extends TXGBaseFragment {
    @Bind(R.id.tv_edit)
    TextView tvEdit;
    @Bind(R.id.list_record)
    SuperRecyclerView listRecord;
    @Bind(R.id.tv_all_check)
    TextView tvAllCheck;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.rl_edit)
    RelativeLayout rlEdit;
    /**
     * When true, rows show a checkbox and delete icon instead of the share icon, and tapping a
     * row's name toggles its checkbox.
     */
    boolean isInEditMode = false;
    /**
     * State of the select-all button; flipped on each tap, set false after any delete and on
     * leaving edit mode.
     */
    boolean isAllCheck = false;
    /**
     * Null until the first listing arrives; the edit button's handler checks this.
     */
    RecordAdapter recordAdapter;
    /**
     * Kept so onDestroyView can cancel the listing if it has not finished.
     */
    Subscription recordListing;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flight_record, container, false);
        // Must run before the listeners below, since they use the bound fields.
        ButterKnife.bind(this, view);

        // Toggles edit mode. Leaving it drops every selection, sets select-all back and hides the
        // bottom bar. The adapter is then redrawn so each row shows or hides its checkbox and
        // delete icon. Does nothing until the file list has loaded.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordAdapter != null) {
                    if (isInEditMode) {
                        tvEdit.setText(R.string.edit);
                        isInEditMode = false;
                        recordAdapter.selectStatus.clear();
                        recordAdapter.checkSelectSize();
                        isAllCheck = false;
                        tvAllCheck.setText(R.string.all_select);
                        rlEdit.setVisibility(View.GONE);
                    } else {
                        tvEdit.setText(R.string.cancle);
                        isInEditMode = true;
                        rlEdit.setVisibility(View.VISIBLE);
                    }
                    recordAdapter.notifyDataSetChanged();
                }
            }
        });

        // Flips select-all and marks every current position checked or unchecked. The button text
        // then names the next action: cancel-all while everything is checked, select-all
        // otherwise.
        tvAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAllCheck = !isAllCheck;
                recordAdapter.checkAllOrNot(isAllCheck);

                if (isAllCheck) {
                    tvAllCheck.setText(R.string.cancle_all_check);
                } else {
                    tvAllCheck.setText(R.string.all_select);
                }
            }
        });

        // Bulk delete asks first; only the positive button deletes the checked files, and the
        // negative button closes with no change.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.is_delete_record);

                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        recordAdapter.deleteSelectRecord();
                    }
                });

                builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.show();
            }
        });

        listRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
        getRecordList();

        return view;
    }

    /**
     * The file list is read off the main thread, and onNext runs on the main thread, so it may
     * touch views. Each delivery builds a new adapter, so the selection starts empty. Errors are
     * only printed, which leaves the list without an adapter.
     */
    private void getRecordList() {
        recordListing = Observable
                .create(new Observable.OnSubscribe<List<File>>() {
                    @Override
                    public void call(Subscriber<? super List<File>> subscriber) {
                        List<File> files = FlightFileManager.getInstance().getRecordFiles(getContext());
                        subscriber.onNext(files);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<File>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<File> files) {
                        recordAdapter = new RecordAdapter(files);
                        listRecord.setAdapter(recordAdapter);
                        checkFilesSize();
                    }
                });
    }

    // 没有记录，不显示编辑按钮
    private void checkFilesSize() {
        // Uses INVISIBLE for the edit button, and also hides the bottom bar and leaves edit mode,
        // so no edit controls remain once the last file is gone.
        if (recordAdapter.recordList.size() > 0) {
            tvEdit.setVisibility(View.VISIBLE);
        } else {
            tvEdit.setVisibility(View.INVISIBLE);
            rlEdit.setVisibility(View.GONE);
            isInEditMode = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listing is dropped with the view; onCreateView starts a new one. Then the bound view
        // fields are cleared.
        recordListing.unsubscribe();
        ButterKnife.unbind(this);
    }

    /**
     * Holds the sorted file list and the position-keyed selection, and calls back into the
     * fragment's views and helpers after each change.
     */
    class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {
        /**
         * The list passed in, sorted in place by the constructor; deletes remove entries from this
         * same list.
         */
        public List<File> recordList;

        /**
         * Row position to checked state. A missing key counts as unchecked. Keys are positions,
         * not files, so they point at other files once rows shift.
         */
        public HashMap<Integer, Boolean> selectStatus;

        public RecordAdapter(List<File> recordList){
            this.recordList = recordList;
            // Sorts newest first by the yyyy-MM-dd_HH-mm-ss timestamp in the name before the first
            // dot. Names that do not parse come after all others, in plain name order.
            Collections.sort(this.recordList, new Comparator<File>() {
                public int compare(File lhs, File rhs) {
                    int result = 0;

                    // A new format is made on each comparison. parse with a ParsePosition returns
                    // null instead of throwing when the text before the first dot does not start
                    // with the pattern.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                    try {
                        Date ldate = dateFormat.parse(lhs.getName().split("\\.")[0], new ParsePosition(0));
                        Date rdate = dateFormat.parse(rhs.getName().split("\\.")[0], new ParsePosition(0));

                        // A later time returns -1 so it sorts earlier. Equal times return 0.
                        // A name without a time sorts after one with a time.
                        if (ldate == null || rdate == null) {
                            result = ldate != null ? -1 : rdate != null ? 1 : lhs.getName().compareTo(rhs.getName());
                        } else if (ldate.getTime() > rdate.getTime()) {
                            result = -1;
                        } else if (ldate.getTime() != rdate.getTime()) {
                            result = 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = lhs.getName().compareTo(rhs.getName());
                    }

                    return result;
                }
            });

            selectStatus = new HashMap<>();
        }

        @Override
        public RecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = View.inflate(parent.getContext(), R.layout.item_record, null);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecordAdapter.ViewHolder holder, int position) {
            File file = recordList.get(position);
            // Shows the name without its extension: the text before the first dot.
            holder.tvName.setText(file.getName().split("\\.")[0]);
            holder.tvSize.setText(getFileSize(file));

            // Listeners are detached before the checkbox state is restored, so a recycled row's
            // old listener does not fire and write this row's state into selectStatus.
            holder.cbSelect.setOnCheckedChangeListener(null);
            holder.tvName.setOnClickListener(null);
            // Null means the row was never touched, so it shows unchecked.
            Boolean isSelected = selectStatus.get(position);
            if (isSelected != null && isSelected) {
                holder.cbSelect.setChecked(isSelected);
            } else {
                holder.cbSelect.setChecked(false);
            }

            // Stores the new state under the holder's current position, then updates the delete
            // button.
            holder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    selectStatus.put(holder.getAdapterPosition(), isChecked);
                    checkSelectSize();
                }
            });

            // Single delete asks first. On confirmation it removes the file from disk and from the
            // list, clears the whole selection (positions shift), animates the removal, and resets
            // select-all.
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.is_delete_record);

                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            File curFile = recordList.get(holder.getAdapterPosition());
                            curFile.delete();
                            recordList.remove(curFile);
                            selectStatus.clear();
                            notifyItemRemoved(holder.getAdapterPosition());
                            // checkFilesSize hides the edit controls if this was the last file;
                            // checkSelectSize hides the bulk delete button, because the selection
                            // is now empty.
                            checkFilesSize();
                            checkSelectSize();
                            isAllCheck = false;
                            tvAllCheck.setText(R.string.all_select);
                        }
                    });

                    builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    builder.show();
                }
            });

            // Shares the file through a send chooser with a file Uri, using the record label plus
            // the name without its extension as the subject.
            holder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File curFile = recordList.get(holder.getAdapterPosition());
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(curFile));

                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.flight_record) + curFile.getName().split("\\.")[0]);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(Intent.createChooser(intent, getString(R.string.share)));
                }
            });

            // In edit mode, tapping the name calls performClick on the checkbox, which toggles it
            // and so fires the listener above. Outside edit mode the name keeps the null listener
            // set earlier.
            if (isInEditMode) {
                holder.cbSelect.setVisibility(View.VISIBLE);
                holder.ivDelete.setVisibility(View.VISIBLE);
                holder.ivShare.setVisibility(View.GONE);
                holder.tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.cbSelect.performClick();
                    }
                });
            } else {
                holder.cbSelect.setVisibility(View.GONE);
                holder.ivDelete.setVisibility(View.GONE);
                holder.ivShare.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Counts the true entries and shows the delete button when there is at least one. For
         * example, {0:true, 1:false} gives 1, so the button is visible; an empty map gives 0, so
         * it is INVISIBLE.
         */
        private void checkSelectSize() {
            int selectedSize = 0;
            for (Map.Entry<Integer, Boolean> entry : selectStatus.entrySet()) {
                boolean isSelected = entry.getValue();
                if (isSelected) {
                    selectedSize++;
                }
            }

            if (selectedSize > 0) {
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                tvDelete.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Picks the largest binary unit the length reaches and prints it with two decimals. For
         * example, 1536 bytes is not below 1024 but is below 1048576, so 1536/1024 = 1.5 gives
         * "1.50KB"; exactly 1024 gives "1.00KB". A directory gives an empty string and a missing
         * file gives "0KB".
         */
        private String getFileSize(File file) {
            String size = "";
            if (file.exists() && file.isFile()) {
                long fileS = file.length();//返回文件的大小
                DecimalFormat df = new DecimalFormat("#0.00");
                if (fileS < 1024) {
                    size = df.format((double) fileS) + "Byte";
                } else if (fileS < 1048576) {
                    size = df.format((double) fileS / 1024) + "KB";
                } else if (fileS < 1073741824) {
                    size = df.format((double) fileS / 1048576) + "MB";
                } else {
                    size = df.format((double) fileS / 1073741824) + "GB";
                }
            } else if (file.exists() && file.isDirectory()) {
                size = "";
            } else {
                size = "0KB";
            }

            return size;
        }

        /**
         * Writes the flag for each position from 0 to size-1, so deselecting stores false rather
         * than removing keys. The redraw makes the visible checkboxes match, and then the delete
         * button is updated.
         */
        public void checkAllOrNot(boolean check) {
            for (int i = 0; i < recordList.size(); i++) {
                selectStatus.put(i, check);
            }
            notifyDataSetChanged();

            checkSelectSize();
        }

        /**
         * Deletes all records through FlightFileManager, empties the list, and hides the edit
         * controls through checkFilesSize.
         */
        public void deleteAll() {
            FlightFileManager.getInstance().deleteAllRecord(getContext());
            recordList.clear();
            notifyDataSetChanged();

            checkFilesSize();
        }

        /**
         * Each file that is checked and still in range is deleted from disk and collected. Removal
         * from the list waits until after the loop, so the map's positions still index the
         * unchanged list while it is read.
         */
        public void deleteSelectRecord() {
            List<File> selectFile = new ArrayList<>();
            for (Map.Entry<Integer, Boolean> entry : selectStatus.entrySet()) {
                int pos = entry.getKey();
                boolean isSelected = entry.getValue();

                if (isSelected) {
                    // Skips keys past the end of the list, for example a key left from before a
                    // single delete shrank it.
                    if (pos < recordList.size()) {
                        File file = recordList.get(pos);
                        selectFile.add(file);
                        file.delete();
                    }
                }
            }

            for (File file : selectFile) {
                recordList.remove(file);
            }

            // Old position keys would point at other files once the list shrinks, so the selection
            // and select-all are reset.
            selectStatus.clear();
            notifyDataSetChanged();

            checkFilesSize();
            checkSelectSize();
            isAllCheck = false;
            tvAllCheck.setText(R.string.all_select);
        }

        @Override
        public int getItemCount() {
            return recordList.size();
        }

        /**
         * The constructor binds the row views through the generated binder, so the fields are set
         * as soon as the holder exists.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.cb_select)
            CheckBox cbSelect;
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_size)
            TextView tvSize;
            @Bind(R.id.iv_delete)
            ImageView ivDelete;
            @Bind(R.id.iv_share)
            ImageView ivShare;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
