/*
 * Shows a list of strings as plain text rows built in code, each coloured with the background and
 * text colours passed in. A tap reports the row's position and string to an OnCodeClickListener.
 * removeItem drops a row from the list the caller passed in, which is kept by reference.
 */
package com.evravan.jewelflowpro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.interfaces.OnCodeClickListener;

import java.util.ArrayList;

public class RvCodeListAdapter extends RecyclerView.Adapter<RvCodeListAdapter.ViewHolder> {
    private final ArrayList<String> list;
    private final OnCodeClickListener listener;
    private final int bgColor, fgColor;

    public RvCodeListAdapter(ArrayList<String> list, OnCodeClickListener listener, int bgColor, int fgColor) {
        this.list = list;
        this.listener = listener;
        this.bgColor = bgColor;
        this.fgColor = fgColor;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding values are pixels, so they do not scale with screen density.
        tv.setPadding(24, 20, 24, 20);
        tv.setTextAppearance(parent.getContext(), R.style.bold_label);
        tv.setBackgroundColor(bgColor);
        // Colours are set after the text appearance, so fgColor wins over any colour in the
        // bold_label style.
        tv.setTextColor(fgColor);
        return new ViewHolder(tv);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_code.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void removeItem(int position) {
        list.remove(position);
        // position must lie within the list or ArrayList.remove throws; the notify keeps
        // RecyclerView in step with the shorter list.
        notifyItemRemoved(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_code;

        public ViewHolder(TextView v) {
            super(v);
            tv_code = v;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so after removing index 1 from A, B, C,
                    // tapping C reports 1.
                    int pos = getBindingAdapterPosition();
                    listener.OnCodeClicked(pos, list.get(pos));
                }
            });
        }
    }
}
