/*
 * Shows the names of the files in one folder as a plain list and shares all of them with one
 * button. The folder is fixed when the dialog is built and defaults to the crash-log folder. The
 * file list is read once in onCreateView, and that same list backs both the adapter and the share
 * button, so files added later only appear when the view is built again.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.List;

import xfkj.elvalia.databinding.FragmentCashLogDialogBinding;
import xfkj.elvalia.utils.PathUtils;
import xfkj.elvalia.utils.ShareUtils;

/**
 * Lists the log files of a folder (the crash logs by default) and shares them all.
 */
public class LogExportDialogFragment extends DialogFragment {

    private final String dir;

    /**
     * The system recreates fragments through the no-argument constructor, so after such a
     * recreation the folder is the crash-log folder even if another one was given.
     */
    public LogExportDialogFragment() {
        this(PathUtils.getCrashDir());
    }

    public LogExportDialogFragment(String dir) {
        this.dir = dir;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentCashLogDialogBinding binding = FragmentCashLogDialogBinding.inflate(inflater, container, false);
        List<File> files = FileUtils.listFilesInDir(dir);
        binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(files.get(position).getName());
            }

            @Override
            public int getItemCount() {
                return files.size();
            }
        });
        // Shares the list read when the view was built, in the order it was listed.
        binding.btnShare.setOnClickListener(v -> ShareUtils.shareFile(files));
        return binding.getRoot();
    }
}
