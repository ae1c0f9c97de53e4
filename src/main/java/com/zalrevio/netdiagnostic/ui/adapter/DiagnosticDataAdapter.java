/*
 * Shows a list of diagnostic results as rows of a RecyclerView and forwards each row's detail,
 * copy and delete taps to one listener. The adapter holds the list, and onBindViewHolder hands
 * each element to its ViewHolder's bind, which fills the row's text fields and attaches click
 * handlers that capture that element. The listener is read when a tap happens, not when a row is
 * bound, so it may be set or replaced at any time; while it is null, taps do nothing.
 */
package com.zalrevio.netdiagnostic.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.DateUtil;
import com.zalrevio.netdiagnostic.databinding.NdItemDiagnosticDataBinding;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:诊断数据列表适配器</p>
 */
public class DiagnosticDataAdapter extends RecyclerView.Adapter<DiagnosticDataAdapter.ViewHolder> {

    /**
     * Held as given, not copied. It is never null, since both the constructor and setDataList
     * replace null with an empty list, so getItemCount can call size() directly.
     */
    private List<DTODiagnosticResult> dataList;
    private OnItemClickListener itemClickListener;
    /**
     * Shown in place of any null text field of a result.
     */
    private static final String PLACEHOLDER = "--";

    /**
     * Each callback receives the result bound to the tapped row; a tap on the row body and a tap
     * on the detail button both end in onDetailClick.
     */
    public interface OnItemClickListener {
        void onDetailClick(DTODiagnosticResult result);
        void onCopyClick(DTODiagnosticResult result);
        void onDeleteClick(DTODiagnosticResult result);
    }

    public DiagnosticDataAdapter(List<DTODiagnosticResult> dataList) {
        this.dataList = dataList != null ? dataList : new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NdItemDiagnosticDataBinding binding = NdItemDiagnosticDataBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Replaces the list and redraws every row; changes made to the held list without calling this
     * are not announced to the RecyclerView.
     */
    public void setDataList(List<DTODiagnosticResult> dataList) {
        this.dataList = dataList != null ? dataList : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * <p>Description:ViewHolder</p>
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final NdItemDiagnosticDataBinding binding;

        public ViewHolder(NdItemDiagnosticDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void onRowDetailClick(DTODiagnosticResult result, View view) {
            if (itemClickListener != null) {
                itemClickListener.onDetailClick(result);
            }
        }

        private void onDetailButtonClick(DTODiagnosticResult result, View view) {
            if (itemClickListener != null) {
                itemClickListener.onDetailClick(result);
            }
        }

        private void dispatchCopyClick(DTODiagnosticResult result, View view) {
            if (itemClickListener != null) {
                itemClickListener.onCopyClick(result);
            }
        }

        private void dispatchDeleteClick(DTODiagnosticResult result, View view) {
            if (itemClickListener != null) {
                itemClickListener.onDeleteClick(result);
            }
        }

        /**
         * Runs again each time a holder is reused, so every field and every click handler is
         * overwritten with values from the new result and nothing from the previous row remains.
         */
        public void bind(DTODiagnosticResult result) {
            // 设置诊断ID
            binding.diagnosticIdText.setText(result.getDiagnosticId() != null ? result.getDiagnosticId() : PLACEHOLDER);

            // 设置类型
            String typeName = result.getDiagnosticType() != null ? result.getDiagnosticType().getValue() : PLACEHOLDER;
            binding.typeText.setText(typeName);

            // 设置触发原因
            String reason = result.getTriggerReason() != null ? result.getTriggerReason() : PLACEHOLDER;
            binding.reasonText.setText(reason);

            // 设置诊断时间
            binding.timeText.setText(DateUtil.formatMillis(result.getTimestamp(), "yyyy年M月d日 HH:mm:ss"));

            // 设置网络类型
            String networkType = result.getConnectionInfo() != null && result.getConnectionInfo().getNetworkType() != null
                    ? result.getConnectionInfo().getNetworkType().getValue() : PLACEHOLDER;
            binding.networkText.setText(networkType);

            // Combines two flags into one line: the general reported flag, then the AliLog flag
            // after a label, each shown as reported or not-reported text.
            StringBuilder reportText = new StringBuilder();
            reportText.append(result.isReported() ? "已上报" : "未上报");
            reportText.append(", 阿里云：");
            reportText.append(result.isReportedAliLog() ? "已上报" : "未上报");
            binding.reportStatusText.setText(reportText.toString());

            Long reportTime = result.getReportTimestamp();
            Long reportAliTime = result.getReportAliLogTimestamp();

            StringBuilder timeText = new StringBuilder();
            // A timestamp counts only when it is non-null and positive; a null or 0 value, e.g.
            // reportTime 0, shows the not-reported text instead of a date.
            timeText.append(reportTime != null && reportTime > 0 ?
                    DateUtil.formatMillis(reportTime, "yyyy年M月d日 HH:mm:ss") : "未上报");
            timeText.append(", 阿里云：");
            if (reportAliTime != null && reportAliTime > 0) {
                timeText.append(DateUtil.formatMillis(reportAliTime, "yyyy年M月d日 HH:mm:ss"));
            } else {
                timeText.append("未上报");
            }
            binding.reportAliTimeText.setText(timeText.toString());

            // 设置点击事件
            binding.rowContainer.setOnClickListener(v -> onRowDetailClick(result, v));
            binding.detailButton.setOnClickListener(v -> onDetailButtonClick(result, v));
            binding.copyButton.setOnClickListener(v -> dispatchCopyClick(result, v));
            binding.deleteButton.setOnClickListener(v -> dispatchDeleteClick(result, v));
        }
    }

}//end class
