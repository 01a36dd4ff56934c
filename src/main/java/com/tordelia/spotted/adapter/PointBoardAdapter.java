/*
 * Shows a leaderboard list of SpotData entries in a RecyclerView. Each row is inflated from
 * point_board_inflater into a PointViewHolder, and bindPointRow fills in its name, rank and
 * points.
 */
package com.tordelia.spotted.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordelia.spotted.R;
import com.tordelia.spotted.extra.SpotData;

import java.util.ArrayList;

public class PointBoardAdapter extends RecyclerView.Adapter<PointViewHolder> {

	Context context;
	ArrayList<SpotData> items;

	public PointBoardAdapter(Context context, ArrayList<SpotData> item_list){
		this.context = context;
		// Keeps the caller's list reference, so changes to that list show after the adapter is
		// notified.
		this.items = item_list;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public PointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createPointViewHolder(parent, viewType);
	}

	public PointViewHolder createPointViewHolder(ViewGroup parent, int viewType){
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// attachToRoot is false because RecyclerView adds the row view itself.
		View itemView = inflater.inflate(R.layout.point_board_inflater, parent, false);
		return new PointViewHolder(this, itemView);
	}

	@Override
	public void onBindViewHolder(PointViewHolder holder, int position) {
		bindPointRow(holder, position);
	}

	/**
	 * Rank and points go through String.valueOf, because setText with an int would be read as a
	 * string resource id. The text colours are set again on every bind.
	 */
	public void bindPointRow(PointViewHolder holder, int position){
		holder.nameView.setText(items.get(position).getUserName());
		holder.rankView.setText(String.valueOf(items.get(position).getRank()));
		holder.pointsView.setText(String.valueOf(items.get(position).getPoints()));
		holder.rankView.setTextColor(Color.WHITE);
		holder.pointsView.setTextColor(Color.WHITE);
	}
}
