/*
 * Lists bank cards with an image marking the selected row; selection changes only through
 * setSelectedPosition, which stores the index and redraws the list. Rows are recycled via a holder
 * kept in the view tag, and each bind may later rewrite its text to two lines.
 */
package com.talviren.ttzclib.module.recharge.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talviren.ttzclib.R;
import com.talviren.ttzclib.entity.rechargebeans.DrawMoneyOfBankList;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {
    /**
     * -1 matches no position, so no card shows the checked image until a selection is set.
     */
    private int selectedPosition=-1;
    private List<DrawMoneyOfBankList.BankListBean> bankList;
    public BankCardAdapter(List<DrawMoneyOfBankList.BankListBean> bankList) {
        this.bankList=bankList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested for binding.
        if (bankList==null){
            return 0;
        }
        return bankList.size();
    }

    @Override
    public Object getItem(int position) {
        if (bankList==null){
            return null;
        }
        return bankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            BankCardHolder holder=new BankCardHolder();
            convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_bank_info_item,parent,false);
            holder.checkIcon= convertView.findViewById(R.id.rbtn_is_selected);
            holder.infoText= convertView.findViewById(R.id.tv_bankcard_info);
            convertView.setTag(holder);
        }
        // The holder is read back from the tag for both fresh and recycled views, so the id
        // lookups happen once per inflated row.
        BankCardHolder holder= (BankCardHolder) convertView.getTag();
        DrawMoneyOfBankList.BankListBean bank=bankList.get(position);
        holder.infoText.setText(bank.getBankName()+"  "+bank.getUsername()+"  "+bank.getAccount());
        // Put the account on its own line when the single-line text wraps; the line count is known
        // once the row is laid out, and the row may show another card by then.
        final TextView info = holder.infoText;
        final CharSequence oneLine = info.getText();
        info.post(() -> {
            // The identity test is the guard: rebinding the row to another card calls setText with
            // a new string, so a stale posted check no longer matches and leaves that card's text
            // alone. A wrapped row becomes bank name and user, then the account on its own line.
            if (info.getText() == oneLine && info.getLineCount()>1){
                info.setText(bank.getBankName()+"  "+bank.getUsername()+"\n"+bank.getAccount());
            }
        });
        if (selectedPosition==position){
            holder.checkIcon.setImageResource(R.mipmap.rbtn_bank_card_info_check);
        }else {
            holder.checkIcon.setImageResource(R.mipmap.rbtn_bank_card_info_uncheck);
        }
        return convertView;
    }
    public void setSelectedPosition(int position){
        this.selectedPosition=position;
        notifyDataSetChanged();
    }
    class BankCardHolder{
        ImageView checkIcon;
        TextView infoText;
    }
}
