/*
 * Shows a list of amount strings as radio-button rows and keeps a single selected index; clicking
 * a row moves the selection, redraws every row through notifyDataSetChanged, then reports the new
 * index to the listener.
 */
package com.talviren.ttzclib.module.recharge.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.talviren.ttzclib.R;

import java.util.ArrayList;

public class AmountAdapter extends BaseAdapter {
    private ArrayList<String> amounts;
    /**
     * Starts at 1, so the second row is shown checked before any click; an index outside the list
     * checks no row.
     */
    private int selectedPosition=1;
    private OnSelectListener listener;
    public AmountAdapter(ArrayList<String> amounts,OnSelectListener onSelectListener) {
        this.amounts=amounts;
        listener=onSelectListener;
    }

    @Override
    public int getCount() {
        return amounts.size();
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
        // A new row is inflated on every call and convertView is not reused, so the click listener
        // below always captures this row's own position.
        RadioButton textRadioButton= (RadioButton) LayoutInflater.from(parent.getContext()).inflate(R.layout.select_gv_item,parent,false);
        textRadioButton.setText(amounts.get(position)+"元");
        if (selectedPosition==position){
            textRadioButton.setChecked(true);
        }else {
            textRadioButton.setChecked(false);
        }
        textRadioButton.setOnClickListener((v)->{
            setSelectedPosition(position);
            listener.onSelected(position);
        });
        return textRadioButton;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }


    public interface  OnSelectListener{
        void onSelected(int position);
    }
}
