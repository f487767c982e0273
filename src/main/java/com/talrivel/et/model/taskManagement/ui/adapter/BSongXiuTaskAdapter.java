/*
 * Renders the vehicle tasks of one case as RecyclerView rows, showing car type, plate, brand,
 * contact, phone, policy number, source and remark from each TaskInfo. caseNo is not a constructor
 * argument: it comes from setCaseNo and is sent to both the policy screen and the garage-selection
 * screen. showPhone is fixed at construction and shows or hides the contact sections on every row
 * alike. Editing the brand through the dialog writes straight into the shared TaskInfo list and
 * then rebinds all rows.
 */
package com.talrivel.et.model.taskManagement.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.common.dialog.EditOneMessageDialog;
import com.talrivel.et.model.garageNetwork.ui.activity.NewGarageNetworkActivity;
import com.talrivel.et.model.taskManagement.model.responseModel.ET14TaskListResponse;

import java.util.List;

public class BSongXiuTaskAdapter extends RecyclerView.Adapter<BSongXiuTaskAdapter.ViewHolder> {

    private Context context;
    private List<ET14TaskListResponse.TaskInfo> data;
    private boolean showPhone;
    private String caseNo;

    public BSongXiuTaskAdapter(Context context, List<ET14TaskListResponse.TaskInfo> data,boolean showPhone){
        this.context=context;
        this.data=data;
        this.showPhone=showPhone;
    }

    @Override
    public BSongXiuTaskAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=View.inflate(DataApplication.getContext(), R.layout.b_song_xiu_task_list_item,null);
        return  new BSongXiuTaskAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Type "1" shows the "标的车" label and "2" the "三者车" label; any other non-empty value
        // matches no case and leaves the text unchanged.
        if(TextUtils.isEmpty(data.get(position).getCarType())){
            holder.titleName.setText("");
        }else{
            switch (data.get(position).getCarType()){
                case "1":
                    holder.titleName.setText("标的车");
                    break;
                case "2":
                    holder.titleName.setText("三者车");
                    break;
            }
        }

        // This field and the text fields after it follow one rule: null or empty shows a blank
        // string, so a recycled row never shows the previous task's value.
        if(TextUtils.isEmpty(data.get(position).getLicenseNo())){
            holder.chePaiHaoTxt.setText("");
        }else{
            holder.chePaiHaoTxt.setText(data.get(position).getLicenseNo());
        }

        if(TextUtils.isEmpty(data.get(position).getVehicleBrand())){
            holder.cheLiangPinPaiTxt.setText("");
        }else{
            holder.cheLiangPinPaiTxt.setText(data.get(position).getVehicleBrand());
        }

        if(TextUtils.isEmpty(data.get(position).getContact())){
            holder.lianXiRenTxt.setText("");
        }else{
            holder.lianXiRenTxt.setText(data.get(position).getContact());
        }

        if(TextUtils.isEmpty(data.get(position).getContactPhone())){
            holder.phoneTxt.setText("");
        }else{
            holder.phoneTxt.setText(data.get(position).getContactPhone());
        }

        // With no policy number, a do-nothing listener replaces any listener left from an earlier
        // binding of this holder, so a tap on the blank field starts nothing.
        if(TextUtils.isEmpty(data.get(position).getPolicyNo())){
            holder.baoDanHaoTxt.setText("");
            holder.baoDanHaoTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else{
            holder.baoDanHaoTxt.setText(data.get(position).getPolicyNo());
            holder.baoDanHaoTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Started through an implicit action, so it needs an activity that handles
                    // "com.talrivel.ab.policy".
                    intent.setAction("com.talrivel.ab.policy");
                    // Both extras are read at click time, so caseNo is whatever setCaseNo last
                    // stored, or null if it was never called.
                    intent.putExtra("policyNumber",data.get(position).getPolicyNo());
                    intent.putExtra("caseNo",caseNo);
                    context.startActivity(intent);
                }
            });
        }

        if(TextUtils.isEmpty(data.get(position).getTaskSource())){
            holder.taskFromTxt.setText("");
        }else{
            holder.taskFromTxt.setText(data.get(position).getTaskSource());
        }

        if(TextUtils.isEmpty(data.get(position).getRemark())){
            holder.chuXianGaiShuTxt.setText("");
        }else{
            holder.chuXianGaiShuTxt.setText(data.get(position).getRemark());
        }

        // GONE rather than INVISIBLE, so the hidden contact sections take no space in the row.
        if(showPhone){
            holder.contactTitleLayout.setVisibility(View.VISIBLE);
            holder.contactBtnLayout.setVisibility(View.VISIBLE);
        }else{
            holder.contactTitleLayout.setVisibility(View.GONE);
            holder.contactBtnLayout.setVisibility(View.GONE);
        }


        holder.selectXiuLiChangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole TaskInfo at this position to the garage screen, along with the
                // adapter's current caseNo.
                context.startActivity(NewGarageNetworkActivity.getStartActivityIntent(context,caseNo,data.get(position),null,null));

            }
        });

        holder.vehicleBrandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an edit dialog each time the brand area is tapped, and only the
                // right-button path changes data.
                EditOneMessageDialog dialog = new EditOneMessageDialog(context,"修改车辆品牌","填写修改信息",null,null){
                    @Override
                    public void rightClick() {
                        super.rightClick();

                        // The typed text replaces the brand on the list item itself, even when the
                        // user leaves it empty.
                        data.get(position).setVehicleBrand(getEditMessage().getText().toString());

                        // Rebinds every row rather than just this one, which is enough for the new
                        // brand to appear.
                        notifyDataSetChanged();
                    }
                };
                dialog.show();
            }
        });




    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<ET14TaskListResponse.TaskInfo> getData() {
        return data;
    }

    public String getCaseNo() {
        return caseNo;
    }

    /**
     * No rebind is needed after setting this, because every listener reads the caseNo field when
     * it is clicked, not when it was bound.
     */
    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        private TextView titleName,chePaiHaoTxt,cheLiangPinPaiTxt,lianXiRenTxt,phoneTxt,baoDanHaoTxt,taskFromTxt,chuXianGaiShuTxt;
        private LinearLayout contactTitleLayout,vehicleBrandLayout;
        private RelativeLayout contactBtnLayout,selectXiuLiChangLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            titleName=(TextView)itemView.findViewById(R.id.titleName);
            chePaiHaoTxt=(TextView)itemView.findViewById(R.id.chePaiHaoTxt);
            cheLiangPinPaiTxt=(TextView)itemView.findViewById(R.id.cheLiangPinPaiTxt);
            lianXiRenTxt=(TextView)itemView.findViewById(R.id.lianXiRenTxt);
            phoneTxt=(TextView)itemView.findViewById(R.id.phoneTxt);
            baoDanHaoTxt=(TextView)itemView.findViewById(R.id.baoDanHaoTxt);
            taskFromTxt=(TextView)itemView.findViewById(R.id.taskFromTxt);
            chuXianGaiShuTxt=(TextView)itemView.findViewById(R.id.chuXianGaiShuTxt);
            contactTitleLayout=(LinearLayout)itemView.findViewById(R.id.contactTitleLayout);
            contactBtnLayout=(RelativeLayout) itemView.findViewById(R.id.contactBtnLayout);
            selectXiuLiChangLayout=(RelativeLayout)itemView.findViewById(R.id.selectXiuLiChangLayout);
            vehicleBrandLayout=(LinearLayout)itemView.findViewById(R.id.vehicleBrandLayout);
        }
    }
}
