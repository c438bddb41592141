/*
 * Lists bank type entries by name, each with a radio button checked only for the index passed to
 * the constructor. The adapter has no setter and no click handling, so a different selection needs
 * a new adapter; rows are recycled through a ButterKnife-bound holder stored in the view tag.
 */
package com.talviren.ttzclib.module.recharge.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talviren.ttzclib.R;
import com.talviren.ttzclib.entity.rechargebeans.DrawMoneyOfBankList;

import java.util.List;

public class DrawMoneyWayAdapter extends BaseAdapter {
    private List<DrawMoneyOfBankList.BankTypeBean> bankTypes;
    /**
     * The -1 default is overwritten by the constructor; any index outside the list leaves every
     * button unchecked.
     */
    private int selectedPosition=-1;
    public DrawMoneyWayAdapter(List<DrawMoneyOfBankList.BankTypeBean> bankTypes,int selectedPosition) {
        this.bankTypes=bankTypes;
        this.selectedPosition=selectedPosition;
    }
    @Override
    public int getCount() {
        return bankTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return bankTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView==null){
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_draw_way_lvitem,parent,false);
            // The holder binds its fields once, when the row is first inflated, and is reused
            // along with the view.
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder= (ViewHolder) convertView.getTag();

        DrawMoneyOfBankList.BankTypeBean bankTypeBean=bankTypes.get(position);
        viewHolder.tv_bank_card.setText(bankTypeBean.getName());
        // Both branches are needed because a recycled row keeps the checked state of the entry it
        // showed before.
        if (selectedPosition==position){
            viewHolder.rbtn_is_selected.setChecked(true);
        }else {
            viewHolder.rbtn_is_selected.setChecked(false);
        }
        return convertView;
    }

    class ViewHolder{
        @BindView(R.id.tv_bank_card)
        TextView tv_bank_card;
        @BindView(R.id.rbtn_is_selected)
        RadioButton rbtn_is_selected;
        @BindView(R.id.rl_item_draw_way)
        RelativeLayout rl_item_draw_way;
        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
