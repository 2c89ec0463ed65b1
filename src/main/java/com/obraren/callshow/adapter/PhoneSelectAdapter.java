/*
 * Shows one row per telecom phone account handle. Each row has a one-based slot number, looked up
 * from the handle id, and the account label, read through the TelecomManager fetched in the
 * constructor. Tapping a row passes its adapter position, not the slot number, to the single
 * registered OnPhoneSelectListener. That position therefore indexes the handle list given to the
 * constructor.
 */
package com.obraren.callshow.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;

import java.util.List;

import unnamed.CallShowPermission;

/**
 * 双卡手机选择
 */
public class PhoneSelectAdapter extends RecyclerView.Adapter<PhoneSelectAdapter.PhoneViewHolder> {

    public Context context;
    /**
     * Held by reference as passed in and may be null; getItemCount treats null as an empty list.
     */
    public List<PhoneAccountHandle> phoneHandles;
    public TelecomManager telecomManager;
    public OnPhoneSelectListener listener;

    @TargetApi(21)
    public PhoneSelectAdapter(List<PhoneAccountHandle> phoneHandles,Context context){
        this.phoneHandles = phoneHandles;
        this.context = context;
        // Resolved once here and reused by every bind to turn a handle into its PhoneAccount.
        telecomManager = (TelecomManager) this.context.getSystemService(Context.TELECOM_SERVICE);
    }

    @Override
    public int getItemCount() {

        // A null handle list yields zero rows instead of failing.
        int size = 0;
        if(phoneHandles != null){
            size = phoneHandles.size();
        }

        return size;
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null turns taps into
     * no-ops apart from tracking.
     */
    public void setClickListener(OnPhoneSelectListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public PhoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.phone_select_item,parent,false);
        return new PhoneViewHolder(view);
    }

    @Override
    @TargetApi(23)
    public void onBindViewHolder(@NonNull PhoneViewHolder holder, final int position) {

        PhoneAccountHandle phoneHandle = phoneHandles.get(position);
        PhoneAccount phoneAccount = telecomManager.getPhoneAccount(phoneHandle);
        // The shown number comes from findPhoneIndex on the handle id, not from the row position,
        // so the real slot order shows: an index of 0 displays "1", an index of 1 displays "2".
        int realIndex = CallShowPermission.findPhoneIndex(phoneHandle.getId(),context);
        holder.indexView.setText(String.valueOf(realIndex+1));
        holder.labelView.setText(phoneAccount.getLabel());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if(listener != null){
                    // position is the final bind-time value captured by this handler.
                    listener.onPhoneSelected(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }



    /**
     * Keeps the two labels and the whole row, so the tap target is the entire item.
     */
    public static class PhoneViewHolder extends RecyclerView.ViewHolder {

        public TextView indexView;
        public TextView labelView;
        public View rootView;

        public PhoneViewHolder(@NonNull View itemView) {
            super(itemView);

            indexView = itemView.findViewById(R.id.tv_phone_id);
            labelView = itemView.findViewById(R.id.tv_phone_type);
            rootView = itemView;
        }
    }

    /**
     * Receives the adapter position of the tapped handle.
     */
    public interface OnPhoneSelectListener{
        //检测到卡槽点击
        void onPhoneSelected(int position);
    }
}
