/*
 * Lists recharge options as rows with a title, optional limit, remark and radio button, rebinding
 * recycled rows through a ButterKnife holder kept in the view tag. setItems copies the given
 * options into the adapter's own list and clears the selection; a row click marks that row
 * selected, redraws the list, then passes the item and index to the listener.
 */
package com.talviren.ttzclib.module.recharge.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talviren.ttzclib.R;
import com.talviren.ttzclib.entity.rechargebeans.BaseRechargeBean;

import java.util.ArrayList;

public class PayWayLvAdapter extends BaseAdapter {
    /**
     * Owned by the adapter and filled only by copying in setItems, so later changes to the
     * caller's list do not reach the rows.
     */
    ArrayList<BaseRechargeBean> items=new ArrayList<>();
    /**
     * Holds whichever holder was bound last; it is reassigned on every getView.
     */
    ViewHolder viewHolder;
    private int selectedPosition=-1;
    OnPayWayClickListener listener;
    public PayWayLvAdapter(OnPayWayClickListener listener) {
        this.listener=listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items!=null){
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_pay_way_item,parent,false);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder= (ViewHolder) convertView.getTag();
        BaseRechargeBean item=items.get(position);
        String pay_limit="";
        // Only a non-blank limit is shown: it is trimmed for the test, then appended untrimmed
        // after a fixed symbol, so title A with limit 100 reads A, the symbol, then 100, while a
        // blank limit leaves just A.
        if (!TextUtils.isEmpty(item.getPay_limit().trim())){
            pay_limit="\uffe5"+item.getPay_limit();
        }

        viewHolder.lv_pay_way_tv1.setText(item.getTitle()+pay_limit);
        viewHolder.lv_pay_way_tv2.setText(item.getPay_remark());
        if (position==selectedPosition){
            viewHolder.lv_pay_way_rbtn.setChecked(true);
        }else {
            viewHolder.lv_pay_way_rbtn.setChecked(false);
        }
        convertView.setOnClickListener(v->{
            setSelectedPosition(position);
            listener.onPayWayClick(items.get(position),position);
        });
        return convertView;
    }



    class ViewHolder{
        @BindView(R.id.lv_pay_way_tv1)
        TextView lv_pay_way_tv1;
        @BindView(R.id.lv_pay_way_tv2)
        TextView lv_pay_way_tv2;
        @BindView(R.id.lv_pay_way_rbtn)
        RadioButton lv_pay_way_rbtn;
        public ViewHolder(View convertView) {
            ButterKnife.bind(this,convertView);
        }
    }

    public interface  OnPayWayClickListener{
        void onPayWayClick(BaseRechargeBean item,int position);
    }

    public void setItems(ArrayList<BaseRechargeBean> items) {
        // Resetting to -1 first means no row stays checked after the list is replaced.
        selectedPosition=-1;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
