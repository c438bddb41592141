/*
 * Shows payment ways as radio buttons with an icon above each label, keeping one selected index. A
 * click stores the index, redraws every row via notifyDataSetChanged so only that row is checked,
 * then passes the index to the listener. The icon is chosen by matching the label text.
 */
package com.talviren.ttzclib.module.recharge.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.talviren.ttzclib.R;

import java.util.ArrayList;

public class PayWayButtonAdapter extends BaseAdapter {
    private ArrayList<String> payWays;
    /**
     * Starts at 0, so the first way is checked before any click.
     */
    private int selectedPosition=0;
    private OnSelectListener listener;
    public PayWayButtonAdapter(ArrayList<String> payWays,OnSelectListener listener) {
        this.payWays=payWays;
        this.listener=listener;
    }

    @Override
    public int getCount() {
        return payWays.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Context context=parent.getContext();
        int iconRes=getIconRes(payWays.get(position));
        RadioButton textRadioButton= (RadioButton) LayoutInflater.from(context).inflate(R.layout.pay_way_item,parent,false);
        textRadioButton.setText(payWays.get(position));

        // Unlike the WithIntrinsicBounds variant, setCompoundDrawables uses the bounds already on
        // the drawable, so they are set first from its intrinsic width and minimum height.
        Drawable drawable=context.getResources().getDrawable(iconRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        textRadioButton.setCompoundDrawables(null, drawable,null,null);
        if (selectedPosition==position){
            textRadioButton.setChecked(true);
        }else {
            textRadioButton.setChecked(false);
        }
        textRadioButton.setOnClickListener(v -> {
            setSelectedPosition(position);
            listener.onSelected(position);
        });
        return textRadioButton;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Matches the label against five fixed strings; any other label, such as one with extra
     * spaces, gets the same icon as the second case, since iconType starts with that resource.
     */
    private int getIconRes(String text){
        int iconType=R.mipmap.img_top_zfb;
        switch (text){
            case "微信":iconType=R.mipmap.img_top_wx;break;
            case "支付宝":iconType=R.mipmap.img_top_zfb;break;
            case "QQ":iconType=R.mipmap.img_top_qq;break;
            case "银行转账":iconType=R.mipmap.img_top_yhzz;break;
            case "在线网银":iconType=R.mipmap.img_top_zxwy;break;
        }
        return iconType;
    }

    public interface OnSelectListener{
        void onSelected(int position);
    }
}
