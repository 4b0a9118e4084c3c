/*
 * Fills RecyclerView cards from a list of WeightEntity objects. Each card shows the date and, for
 * a recorded day, the weight with its unit, the BMI and an arrow icon. The arrow compares the
 * entry with the one WeightManager.getLastData returns for that date. A day whose weight reads
 * "0.0" gets an add icon and a hidden BMI instead. Tapping any card asks MainActivity to open its
 * edit dialog for that card's date. getData and hasData look up entries by date.
 */
package org.eldefen.weightlog.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import org.eldefen.weightlog.R;
import org.eldefen.weightlog.Util;
import org.eldefen.weightlog.activity.MainActivity;
import org.eldefen.weightlog.data.WeightEntity;
import org.eldefen.weightlog.data.WeightManager;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

    private MainActivity mActivity;
    private LayoutInflater mInflator;

    /**
     * Held by reference, not copied; the adapter reads it on every bind, so the caller's changes
     * show up on the next bind.
     */
    private ArrayList<WeightEntity> mDataset;

    private WeightManager mWeightManager;
    /**
     * Used only to compute the BMI.
     */
    private float mHeihgt;

    public CardAdapter(ArrayList<WeightEntity> data, float height, WeightManager weightManager, MainActivity activity) {
        this.mActivity = activity;
        this.mHeihgt = height;
        this.mWeightManager = weightManager;
        this.mDataset = data;
        mInflator = LayoutInflater.from(mActivity);
    }

    @Override
    public CardAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View v = mInflator
                .inflate(
                        R.layout.elements_main_list_card, parent,
                        false
                );
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        WeightEntity weight = mDataset.get(position);
        String weihgtUnit = mActivity.getString(R.string.unit_weight);
        // The earlier entry supplies the weight that the arrow is chosen against.
        WeightEntity lastWeightEntity = mWeightManager.getLastData(weight.getDate());
        holder.mDayTextView.setText(weight.getDateString());
        // A weight string of "0.0" marks a day with no recorded entry.
        if(!"0.0".equals(weight.getWeightString())) {
            // The icon shows right for the same weight, down for a lower one, and up for a higher
            // one.
            if (weight.getWeight() == lastWeightEntity.getWeight()) {
                holder.mIcon.setImageResource(R.mipmap.ic_right);
            } else if (weight.getWeight() < lastWeightEntity.getWeight()) {
                holder.mIcon.setImageResource(R.mipmap.ic_down);
            } else {
                holder.mIcon.setImageResource(R.mipmap.ic_up);
            }
            String bmiText = String.valueOf(Util.getBMI(weight.getWeight(), mHeihgt));
            holder.mBmiView.setText(bmiText);
            // Visibility is set in both branches because holders are recycled; a holder last bound
            // to an empty day would otherwise keep its BMI hidden.
            holder.mBmiView.setVisibility(View.VISIBLE);
            holder.mBmiTitleView.setVisibility(View.VISIBLE);

            holder.mWeightView.setText(weight.getWeightString() + " " + weihgtUnit);
        }else{
            holder.mWeightView.setText(R.string.empty_value);
            holder.mBmiView.setVisibility(View.GONE);
            holder.mIcon.setImageResource(R.mipmap.ic_add);
            holder.mBmiTitleView.setVisibility(View.GONE);
        }
        holder.mItemView.setFocusable(true);
        // A new listener on each bind captures this date, so a recycled card opens the dialog for
        // the date it now shows.
        holder.mItemView.setOnClickListener(new OnEditListner(weight.getDate()));
    }

    /**
     * Scans the list in order and returns the first entry with a matching date, or null if there
     * is none.
     */
    public WeightEntity getData(Date date) {
        WeightEntity ret = null;
        for (int i = 0; i < getItemCount(); i++) {
            Date itemDate = mDataset.get(i).getDate();
            // == matches when both dates are null or are the same object; equals compares by value
            // when date is non-null.
            if (itemDate == date || (date != null && date.equals(itemDate))) {
                ret = mDataset.get(i);
                break;
            }
        }
        return ret;
    }

    //日付からデータがあるかどうか探す
    public boolean hasData(Date date) {
        WeightEntity w = getData(date);
        if (w == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public TextView mDayTextView;
        public TextView mWeightView;
        public TextView mBmiView;
        public View mItemView;
        public TextView mBmiTitleView;

        /**
         * Each view is looked up once per holder and reused on every later bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mIcon = (ImageView) itemView.findViewById(R.id.list_icon);
            mDayTextView = (TextView) itemView.findViewById(R.id.date_text);
            mWeightView = (TextView) itemView.findViewById(R.id.weight_text);
            mBmiView = (TextView) itemView.findViewById(R.id.bmi_text);
            mBmiTitleView = (TextView) itemView.findViewById(R.id.bmi_title);

        }
    }

    private class OnEditListner implements View.OnClickListener {

        private Date mDate;

        public OnEditListner(Date date) {
            mDate = date;
        }

        @Override
        public void onClick(View v) {
            mActivity.showEditDialog(mDate);
        }
    }
}
