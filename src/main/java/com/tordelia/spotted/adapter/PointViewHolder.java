/*
 * Holds one leaderboard row's three TextViews, looked up once when the row is created so binding
 * does not search the view tree again.
 */
package com.tordelia.spotted.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tordelia.spotted.R;

public class PointViewHolder extends RecyclerView.ViewHolder {
	/**
	 * The owning adapter, which is passed in by createPointViewHolder.
	 */
	final PointBoardAdapter adapter;
	TextView rankView;
	TextView nameView;
	TextView pointsView;

	public PointViewHolder(PointBoardAdapter adapter, View itemView){
		super(itemView);
		this.adapter = adapter;
		rankView = (TextView)itemView.findViewById(R.id.rank);
		nameView = (TextView)itemView.findViewById(R.id.name);
		pointsView = (TextView)itemView.findViewById(R.id.points);
	}
}
